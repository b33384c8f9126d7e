/*
 * Serializable summary shown on the home page: today's inquiry, visitor and view counts, total
 * income, the shop logo and template URLs, and unread counts for orders, product messages and left
 * messages. Each field has a plain getter and setter that neither checks nor converts the value,
 * and toString prints every field.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class HomePageInfo implements Serializable {

    /**
     * 今日咨询量
     */
    private Integer todayMsgLeave;

    /**
     * 今日访客数
     */
    private Integer todayVisterNum;

    /**
     * 今日浏览量
     */
    private Integer todayBrowseNum;

    /**
     * 累计收入
     */
    private Double totalAmount;

    /**
     * 店铺logo
     */
    private String shopLogoUrl;

    /**
     * 店铺模板URL
     */
    private String shopHomePage;

    /**
     * 未读订单数
     */
    private Integer orderUnreadCount;

    /**
     * 未读产品消息数
     */
    private Integer productMsgUnreadCount;

    /**
     * 未读留言数
     */
    private Integer leaveMsgUnreadCount;

    /**
     * Every count is a boxed Integer, so a count missing from the source stays null; unboxing it
     * into an int throws NullPointerException, so a badge or label built from it must handle null
     * first.
     */
    public Integer getTodayMsgLeave() {
        return todayMsgLeave;
    }

    public void setTodayMsgLeave(Integer todayMsgLeave) {
        this.todayMsgLeave = todayMsgLeave;
    }

    public Integer getTodayBrowseNum() {
        return todayBrowseNum;
    }

    public void setTodayBrowseNum(Integer todayBrowseNum) {
        this.todayBrowseNum = todayBrowseNum;
    }

    public Integer getTodayVisterNum() {
        return todayVisterNum;
    }

    public void setTodayVisterNum(Integer todayVisterNum) {
        this.todayVisterNum = todayVisterNum;
    }

    /**
     * Total income is a Double and is stored exactly as given, with no currency or rounding
     * applied here.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Both URLs are plain strings that this class does not check or resolve.
     */
    public String getShopLogoUrl() {
        return shopLogoUrl;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.shopLogoUrl = shopLogoUrl;
    }

    public String getShopHomePage() {
        return shopHomePage;
    }

    public void setShopHomePage(String shopHomePage) {
        this.shopHomePage = shopHomePage;
    }

    /**
     * The three unread counts are independent, and nothing here adds them into one total.
     */
    public Integer getOrderUnreadCount() {
        return orderUnreadCount;
    }

    public void setOrderUnreadCount(Integer orderUnreadCount) {
        this.orderUnreadCount = orderUnreadCount;
    }

    public Integer getProductMsgUnreadCount() {
        return productMsgUnreadCount;
    }

    public void setProductMsgUnreadCount(Integer productMsgUnreadCount) {
        this.productMsgUnreadCount = productMsgUnreadCount;
    }

    public Integer getLeaveMsgUnreadCount() {
        return leaveMsgUnreadCount;
    }

    public void setLeaveMsgUnreadCount(Integer leaveMsgUnreadCount) {
        this.leaveMsgUnreadCount = leaveMsgUnreadCount;
    }

    @Override
    public String toString() {
        // toString lists the fields in declaration order, which is not the order of the getters
        // above.
        return "HomePageInfo{" +
                "todayMsgLeave=" + todayMsgLeave +
                ", todayVisterNum=" + todayVisterNum +
                ", todayBrowseNum=" + todayBrowseNum +
                ", totalAmount=" + totalAmount +
                ", shopLogoUrl='" + shopLogoUrl + '\'' +
                ", shopHomePage='" + shopHomePage + '\'' +
                ", orderUnreadCount=" + orderUnreadCount +
                ", productMsgUnreadCount=" + productMsgUnreadCount +
                ", leaveMsgUnreadCount=" + leaveMsgUnreadCount +
                '}';
    }
}
