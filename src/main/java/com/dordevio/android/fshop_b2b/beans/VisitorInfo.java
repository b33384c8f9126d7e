/*
 * Bundles visitor statistics into one object: a total plus channel, range and daily lists, each
 * exposed by a plain getter and setter.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 访客管理信息
 */
public class VisitorInfo implements Serializable {

    private TotalInfo total;
    private List<ChannelListInfo> channelList;
    private List<RangeListInfo> rangeList;
    private List<DailyListInfo> dailyList;

    public TotalInfo getTotal() {
        return total;
    }

    public void setTotal(TotalInfo total) {
        this.total = total;
    }

    /**
     * The list getters return the stored list itself, so changes a caller makes through it show up
     * here; an unset list is null, not empty.
     */
    public List<ChannelListInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListInfo> channelList) {
        this.channelList = channelList;
    }

    public List<RangeListInfo> getRangeList() {
        return rangeList;
    }

    public void setRangeList(List<RangeListInfo> rangeList) {
        this.rangeList = rangeList;
    }

    public List<DailyListInfo> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<DailyListInfo> dailyList) {
        this.dailyList = dailyList;
    }

    @Override
    public String toString() {
        // Lists print through List.toString, which prints each element with its own toString, for
        // example RangeListInfo's.
        return "VisitorInfo{" +
                "total=" + total +
                ", channelList=" + channelList +
                ", rangeList=" + rangeList +
                ", dailyList=" + dailyList +
                '}';
    }
}
