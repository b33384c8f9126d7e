package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一页：records of the page asked for, with the total count and pages of the search.
 */
public class ShopOrderInfo implements Serializable {
    private int totalCount;
    private int totalPages;
    private List<RecordsInfo> records;

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<RecordsInfo> getRecords() {
        return records;
    }
}
