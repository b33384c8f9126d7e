/*
 * One page of system messages with the overall page and record counts. The counts are boxed, so
 * either may be null.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表的一页
 */
public class MessageBean implements Serializable {
    private Integer totalPages;
    private Integer totalCount;
    private List<MessageInfo> records;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<MessageInfo> getRecords() {
        return records;
    }
}
