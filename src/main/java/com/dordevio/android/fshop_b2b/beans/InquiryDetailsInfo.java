package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 询盘的产品明细：one product an inquiry asks about. The server leaves type empty; the list row adds a
 * last entry of type 1 that carries the number of products.
 */
public class InquiryDetailsInfo implements Serializable {

    /**
     * 条目类型：null 产品图片，1 产品数量
     */
    private Integer type;

    /**
     * 产品数量
     */
    private Integer number;

    /**
     * 产品图片地址
     */
    private String productPicWhole;

    /**
     * 产品页面地址
     */
    private String linkUrl;

    /**
     * 产品id
     */
    private Long productId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getProductPicWhole() {
        return productPicWhole;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Long getProductId() {
        return productId;
    }
}
