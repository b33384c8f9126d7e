/*
 * Read-only shipping address of a buyer, split into recipient, contact and location parts.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 买家收货地址。Any field may be empty.
 */
public class BuyerAddressInfo implements Serializable {
    private String name;            // 收货人
    private String telephone;       // 联系方式
    /**
     * Province and city are names here, not the ids that StoreCompany keeps.
     */
    private String provinceName;    // 省份
    private String city;            // 城市
    private String detailAddress;   // 详细地址
    private String postcode;        // 邮编

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCity() {
        return city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getPostcode() {
        return postcode;
    }
}
