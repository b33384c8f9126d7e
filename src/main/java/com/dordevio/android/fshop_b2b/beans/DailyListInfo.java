/*
 * Serializable record of visit statistics for one day: a date string plus a visitUsers count and a
 * visitTimes count, exposed through plain accessors and printed by toString.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class DailyListInfo implements Serializable {

    /**
     * The date is kept as text in whatever format the source supplied, so sorting these records by
     * date is string ordering.
     */
    private String date;

    private Integer visitUsers;

    private Integer visitTimes;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(Integer visitUsers) {
        this.visitUsers = visitUsers;
    }

    public Integer getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(Integer visitTimes) {
        this.visitTimes = visitTimes;
    }

    @Override
    public String toString() {
        return "DailyListInfo{" +
                "date='" + date + '\'' +
                ", visitUsers=" + visitUsers +
                ", visitTimes=" + visitTimes +
                '}';
    }
}
