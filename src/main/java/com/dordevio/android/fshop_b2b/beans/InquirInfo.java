/*
 * Read-only detail of one inquiry: the sender and how to reach them, where the request came from,
 * when it arrived, and the product entries that HorizontalScrollViewAdapter can show as pictures.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 询盘详情：the buyer, the message and the products it asks about.
 */
public class InquirInfo implements Serializable {

    /**
     * 询盘内容
     */
    private String content;

    /**
     * 询盘人
     */
    private String personName;

    private String email;

    private String phone;

    /**
     * 公司
     */
    private String company;

    /**
     * The raw address as sent; ipAddressDetail below holds its location.
     */
    private String ipAddress;

    /**
     * IP 所在地
     */
    private String ipAddressDetail;

    /**
     * 询盘时间（毫秒）
     */
    private Long createTime;

    /**
     * 询盘的产品
     */
    private List<InquiryDetailsInfo> details;

    public String getContent() {
        return content;
    }

    public String getPersonName() {
        return personName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompany() {
        return company;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpAddressDetail() {
        return ipAddressDetail;
    }

    /**
     * Boxed Long, so a missing time stays null and must be checked before it is unboxed into a
     * date.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public List<InquiryDetailsInfo> getDetails() {
        return details;
    }
}
