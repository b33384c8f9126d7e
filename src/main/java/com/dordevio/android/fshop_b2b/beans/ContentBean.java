package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 内容列表：one page of content records, with the page count and the total.
 */
public class ContentBean implements Serializable {

    /**
     * 总页数
     */
    private Integer totalPages;

    /**
     * 总条数
     */
    private Integer totalCount;

    /**
     * 本页记录
     */
    private List<ContentInfo> records;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<ContentInfo> getRecords() {
        return records;
    }
}
