/*
 * One page of leave messages. The int counts can never be null and stay 0 unless set, so a zero
 * totalPages does not tell an empty result from a missing count.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 留言列表的一页.
 */
public class LeaveMessageBean implements Serializable {

    /**
     * 总页数
     */
    private int totalPages;

    /**
     * 总条数
     */
    private int totalCount;

    /**
     * 本页留言
     */
    private List<LeaveMessageInfo> records;

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<LeaveMessageInfo> getRecords() {
        return records;
    }
}
