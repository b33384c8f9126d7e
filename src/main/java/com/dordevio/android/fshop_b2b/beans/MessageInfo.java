/*
 * Read-only system message: its text and time, a read flag, and a typed link to the record it
 * concerns, made of bizType plus bizId.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 系统消息：bizType 0 points at an inquiry, 1 at a leave message, by bizId.
 */
public class MessageInfo implements Serializable {
    private Long id;
    private Long createTime;
    private String content;
    /** 1 已读, 0 未读 */
    private Integer hasRead;
    private Integer bizType;
    private Long bizId;

    public Long getId() {
        return id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Boxed Integer, so test it with a call such as Integer.valueOf(1).equals(hasRead), which does
     * not throw when the flag is null.
     */
    public Integer getHasRead() {
        return hasRead;
    }

    public Integer getBizType() {
        return bizType;
    }

    public Long getBizId() {
        return bizId;
    }
}
