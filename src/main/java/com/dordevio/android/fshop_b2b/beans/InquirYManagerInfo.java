/*
 * One page of inquiry records. The counts are primitive ints, so they default to 0 and are never
 * null, unlike the boxed counts in FundDetailBean and MessageBean.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 询盘列表的一页.
 */
public class InquirYManagerInfo implements Serializable {

    /**
     * 总页数
     */
    private int totalPages;

    /**
     * 总条数
     */
    private int totalCount;

    /**
     * 本页记录
     */
    private List<InquirRecordsInfo> records;

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<InquirRecordsInfo> getRecords() {
        return records;
    }
}
