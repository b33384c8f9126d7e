package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 订单中的一件商品。price may be null (shown as 0.00); returnStatus null or 0 is no refund, 1 a
 * partial refund and 2 a full refund.
 */
public class OrderItemInfo implements Serializable {
    private String img;         // 商品图片
    private String name;        // 商品名称
    private String specKey;     // 规格
    private Integer returnStatus;
    private Double price;
    private Integer quantity;
    private String linkUrl;     // 商品页面
    private String productId;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSpecKey() {
        return specKey;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getProductId() {
        return productId;
    }
}
