/*
 * List-row form of an inquiry: the id for opening its detail, the time, sender, message and
 * products. It lacks the phone, company and IP fields of InquirInfo.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 询盘列表的一条记录.
 */
public class InquirRecordsInfo implements Serializable {

    /**
     * 询盘id
     */
    private Long id;

    /**
     * 询盘时间（毫秒）
     */
    private Long createTime;

    /**
     * 询盘人
     */
    private String personName;

    /**
     * Email is the only contact field kept for the row.
     */
    private String email;

    /**
     * 询盘内容
     */
    private String content;

    /**
     * 询盘的产品
     */
    private List<InquiryDetailsInfo> details;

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

    public List<InquiryDetailsInfo> getDetails() {
        return details;
    }
}
