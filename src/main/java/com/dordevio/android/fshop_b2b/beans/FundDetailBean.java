/*
 * totalPages and totalCount describe the whole result, while records holds only this page. Both
 * counts are boxed and may be null.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 资金流水的一页。
 */
public class FundDetailBean implements Serializable {
    private Integer totalPages;
    private Integer totalCount;
    private List<FundDetailInfo> records;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<FundDetailInfo> getRecords() {
        return records;
    }
}
