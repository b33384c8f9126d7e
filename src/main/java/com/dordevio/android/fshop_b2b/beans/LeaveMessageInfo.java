/*
 * Read-only leave message: the sender's contact details and company, the IP address and its
 * location, the text, and when it was left. It has the same fields as InquirInfo minus the product
 * list, plus an id.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 留言：one message left on the shop, for the list and the detail alike.
 */
public class LeaveMessageInfo implements Serializable {

    /**
     * 留言id
     */
    private Long id;

    /**
     * 留言时间（毫秒）
     */
    private Long createTime;

    /**
     * 留言人
     */
    private String personName;

    private String email;

    /**
     * 留言内容
     */
    private String content;

    private String phone;

    /**
     * 公司
     */
    private String company;

    /**
     * The raw address; the place it resolves to is kept separately in ipAddressDetail.
     */
    private String ipAddress;

    /**
     * IP 所在地
     */
    private String ipAddressDetail;

    /**
     * Boxed Long like createTime, so both are null when absent and need a check before unboxing.
     */
    public Long getId() {
        return id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getPersonName() {
        return personName;
    }

    public String getEmail() {
        return email;
    }

    public String getContent() {
        return content;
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
}
