/*
 * Two boxed visitor counts, users and visits, either of which may be null.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 访客合计。
 */
public class TotalInfo implements Serializable {
    private Integer visitUsers;
    private Integer visitTimes;

    public Integer getVisitUsers() {
        return visitUsers;
    }

    public Integer getVisitTimes() {
        return visitTimes;
    }
}
