/*
 * Read-only company contact record: contact person, phone and email, the location as province and
 * city ids plus a street address, and the company description.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 公司联系信息：the contact record the store settings screens edit.
 */
public class StoreCompany implements Serializable {
    private String contactName;
    private String contactPhone;
    private String contactEmail;
    /**
     * These are ids, not names, so showing them needs a lookup, unlike the names in
     * BuyerAddressInfo.
     */
    private String provinceId;
    private String cityId;
    private String address;
    /** 公司介绍 */
    private String compDesc;

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAddress() {
        return address;
    }

    public String getCompDesc() {
        return compDesc;
    }
}
