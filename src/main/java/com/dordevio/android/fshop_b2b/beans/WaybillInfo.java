package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 订单的运单：number, company and the latest tracking step (content, posttime in milliseconds as a
 * numeric string). isOtherLogist 0 is a company of the system's list, 1 a company the seller typed.
 */
public class WaybillInfo implements Serializable {
    private String waybillNumber;
    private String companyName;
    private String companyCode;
    private String content;
    private String posttime;
    private Integer isOtherLogist;

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getContent() {
        return content;
    }

    public String getPosttime() {
        return posttime;
    }

    public Integer getIsOtherLogist() {
        return isOtherLogist;
    }
}
