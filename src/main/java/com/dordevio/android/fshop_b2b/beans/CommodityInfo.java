/*
 * Serializable product record: identity, display data (first picture, name, category name), push
 * flags per channel and for the home page, price range and unit, stock, last update time, units in
 * two languages, minimum order quantity, status and a promotion link. Each field has a plain
 * getter and setter that neither checks nor converts the value. All numeric fields are boxed, so a
 * value missing from the source stays null instead of becoming zero.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class CommodityInfo implements Serializable {

    /**
     * id
     */
    private String id;

    /**
     * 产品首图
     */
    private String productFirstPic;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品分类名称
     */
    private String cateName;

    /**
     * 推送Facebook
     */
    private Integer toFacebook;

    /**
     * 推送Twitter
     */
    private Integer toTwitter;

    /**
     * 推送Pinterest
     */
    private Integer toPinterest;

    /**
     * 推送首页
     */
    private Integer toIndex;

    /**
     * 价格单位
     */
    private String priceUnit;

    /**
     * 最小售价
     */
    private Double priceMin;

    /**
     * 最大售价
     */
    private Double priceMax;

    /**
     * 库存
     */
    private Integer inventory;

    /**
     * 最后更新时间
     */
    private Long updatetime;

    /**
     * 计量单位(中文)
     */
    private String productUnit;

    /**
     * 计量单位(英文)
     */
    private String productUnitEn;

    /**
     * 最小起订量
     */
    private Integer minWholesaleStartNum;

    /**
     * 产品状态
     */
    private Integer productStatus;

    /**
     * 推广链接
     */
    private String linkUrl;

    /**
     * The id is kept as text, so it is compared and shown as a string, not as a number.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductFirstPic() {
        return productFirstPic;
    }

    public void setProductFirstPic(String productFirstPic) {
        this.productFirstPic = productFirstPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * The push values are returned exactly as stored; this class does not check their range, and
     * null means the value was never set.
     */
    public Integer getToFacebook() {
        return toFacebook;
    }

    public void setToFacebook(Integer toFacebook) {
        this.toFacebook = toFacebook;
    }

    public Integer getToTwitter() {
        return toTwitter;
    }

    public void setToTwitter(Integer toTwitter) {
        this.toTwitter = toTwitter;
    }

    public Integer getToPinterest() {
        return toPinterest;
    }

    public void setToPinterest(Integer toPinterest) {
        this.toPinterest = toPinterest;
    }

    /**
     * Assigning a null result from this or any other boxed getter to an int throws
     * NullPointerException, so callers must check for null first.
     */
    public Integer getToIndex() {
        return toIndex;
    }

    public void setToIndex(Integer toIndex) {
        this.toIndex = toIndex;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * priceMin and priceMax are set on their own, so nothing here keeps priceMin at or below
     * priceMax.
     */
    public Double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    /**
     * Stock is an Integer with no lower bound enforced here.
     */
    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }

    /**
     * The update time is a Long that is stored and returned unchanged; this class does no date
     * conversion.
     */
    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * The unit is held once per language, and the two setters are independent, so one can be set
     * while the other stays null.
     */
    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductUnitEn() {
        return productUnitEn;
    }

    public void setProductUnitEn(String productUnitEn) {
        this.productUnitEn = productUnitEn;
    }

    /**
     * The minimum order quantity is not checked against inventory here.
     */
    public Integer getMinWholesaleStartNum() {
        return minWholesaleStartNum;
    }

    public void setMinWholesaleStartNum(Integer minWholesaleStartNum) {
        this.minWholesaleStartNum = minWholesaleStartNum;
    }

    public Integer getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(Integer productStatus) {
        this.productStatus = productStatus;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString() {
        // toString wraps string fields in single quotes and prints numbers bare; an unset string
        // shows as 'null' inside quotes.
        return "CommodityInfo{" +
                "id='" + id + '\'' +
                ", productFirstPic='" + productFirstPic + '\'' +
                ", productName='" + productName + '\'' +
                ", cateName='" + cateName + '\'' +
                ", toFacebook=" + toFacebook +
                ", toTwitter=" + toTwitter +
                ", toPinterest=" + toPinterest +
                ", toIndex=" + toIndex +
                ", priceUnit='" + priceUnit + '\'' +
                ", priceMin=" + priceMin +
                ", priceMax=" + priceMax +
                ", inventory=" + inventory +
                ", updatetime=" + updatetime +
                ", productUnit='" + productUnit + '\'' +
                ", productUnitEn='" + productUnitEn + '\'' +
                ", minWholesaleStartNum=" + minWholesaleStartNum +
                ", productStatus=" + productStatus +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
