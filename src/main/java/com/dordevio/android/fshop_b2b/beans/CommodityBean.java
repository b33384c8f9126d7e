package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表：one page of the shop's products, with the page count, the total and the shop's channel
 * bindings.
 */
public class CommodityBean implements Serializable {

    /**
     * 总页数
     */
    private Integer totalPages;

    /**
     * 总条数
     */
    private Integer totalCount;

    /**
     * 本页商品
     */
    private List<CommodityInfo> records;

    /**
     * 渠道绑定信息
     */
    private ChannelBindingVO channelBindingVO;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<CommodityInfo> getRecords() {
        return records;
    }

    public ChannelBindingVO getChannelBindingVO() {
        return channelBindingVO;
    }
}
