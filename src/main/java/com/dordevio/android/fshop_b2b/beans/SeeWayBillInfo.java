/*
 * Mutable tracking step. Both fields have setters, so a step can be built in code as well as
 * received.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 物流跟踪的一步：what happened (content) and when (date, milliseconds as a numeric string).
 */
public class SeeWayBillInfo implements Serializable {
    private String content;
    private String date;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * String concatenation writes a null field as the text null, for example
     * SeeWayBillInfo{content='null', date='null'}.
     */
    @Override
    public String toString() {
        return "SeeWayBillInfo{" +
                "content='" + content + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
