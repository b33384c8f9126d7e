/*
 * Carries one visit-statistics row: the visited object as a string plus counts of visiting users
 * and of visits, each with a plain getter and setter.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 按区域访问
 */
public class RangeListInfo implements Serializable {

    private String visitObject;
    /**
     * Both counts are boxed Integers, so either may be null when unset, and unboxing it then
     * throws.
     */
    private Integer visitUsers;
    private Integer visitTimes;

    public String getVisitObject() {
        return visitObject;
    }

    public void setVisitObject(String visitObject) {
        this.visitObject = visitObject;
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
        return "RangeListInfo{" +
                "visitObject='" + visitObject + '\'' +
                ", visitUsers=" + visitUsers +
                ", visitTimes=" + visitTimes +
                '}';
    }
}
