/*
 * Serializable snapshot of a shop's fund account: its status, current totals, refund totals,
 * figures for the last settlement day and for today, plus the record id and the shop id. Each
 * field has a plain getter and setter that neither checks nor converts the value, and toString
 * prints every field. The amounts are boxed Doubles, so an amount missing from the source stays
 * null instead of 0.0, and this class works out no amount from any other.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class FundInfo implements Serializable{

    /**
     * 账户状态
     */
    private String accountStatus;

    /**
     * 账户实际总金额
     */
    private Double actualTotalAmountYuan;

    /**
     * The record id is a Long, while shopId is kept as a string.
     */
    private Long id;

    /**
     * 上一结费日期
     */
    private String lastDay;

    /**
     * 上一结费日期的总退款
     */
    private Double lastdayRefundAmountYuan;

    /**
     * 上一结费日期的总收入累积
     */
    private Double lastdayTotalAmountYuan;

    /**
     * 店铺id
     */
    private String shopId;

    /**
     * 账户总金额
     */
    private Double totalAmountYuan;

    /**
     * 总退款累计
     */
    private Double totalRefundAmountYuan;

    /**
     *  当日总收入累积
     */
    private Double todayTotalAmountYuan;

    /**
     *  当日总退款累计
     */
    private Double todayTotalRefundAmountYuan;

    /**
     * The actual total and totalAmountYuan are separate values set independently; nothing here
     * derives one from the other or from the refund totals.
     */
    public Double getActualTotalAmountYuan() {
        return actualTotalAmountYuan;
    }

    public void setActualTotalAmountYuan(Double actualTotalAmountYuan) {
        this.actualTotalAmountYuan = actualTotalAmountYuan;
    }

    /**
     * The status is returned as the raw string, and this class does not check it against any set
     * of allowed values.
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The last settlement day is text, so any date arithmetic must parse it first.
     */
    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    /**
     * Unboxing a null result from this or any other amount getter into a double throws
     * NullPointerException.
     */
    public Double getLastdayRefundAmountYuan() {
        return lastdayRefundAmountYuan;
    }

    public void setLastdayRefundAmountYuan(Double lastdayRefundAmountYuan) {
        this.lastdayRefundAmountYuan = lastdayRefundAmountYuan;
    }

    public Double getLastdayTotalAmountYuan() {
        return lastdayTotalAmountYuan;
    }

    public void setLastdayTotalAmountYuan(Double lastdayTotalAmountYuan) {
        this.lastdayTotalAmountYuan = lastdayTotalAmountYuan;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Double getTotalAmountYuan() {
        return totalAmountYuan;
    }

    public void setTotalAmountYuan(Double totalAmountYuan) {
        this.totalAmountYuan = totalAmountYuan;
    }

    /**
     * As Doubles, these amounts carry binary rounding, so sums of cents may not come out exact.
     */
    public Double getTotalRefundAmountYuan() {
        return totalRefundAmountYuan;
    }

    public void setTotalRefundAmountYuan(Double totalRefundAmountYuan) {
        this.totalRefundAmountYuan = totalRefundAmountYuan;
    }

    /**
     * Today's totals and the running totals are stored independently, so nothing here keeps
     * today's figures at or below the running totals.
     */
    public Double getTodayTotalAmountYuan() {
        return todayTotalAmountYuan;
    }

    public void setTodayTotalAmountYuan(Double todayTotalAmountYuan) {
        this.todayTotalAmountYuan = todayTotalAmountYuan;
    }

    public Double getTodayTotalRefundAmountYuan() {
        return todayTotalRefundAmountYuan;
    }

    public void setTodayTotalRefundAmountYuan(Double todayTotalRefundAmountYuan) {
        this.todayTotalRefundAmountYuan = todayTotalRefundAmountYuan;
    }

    @Override
    public String toString() {
        // Amounts print in Double's default form, for example 12.5 or 1.0E7 for ten million.
        return "FundInfo{" +
                "accountStatus='" + accountStatus + '\'' +
                ", actualTotalAmountYuan=" + actualTotalAmountYuan +
                ", id=" + id +
                ", lastDay='" + lastDay + '\'' +
                ", lastdayRefundAmountYuan=" + lastdayRefundAmountYuan +
                ", lastdayTotalAmountYuan=" + lastdayTotalAmountYuan +
                ", shopId='" + shopId + '\'' +
                ", totalAmountYuan=" + totalAmountYuan +
                ", totalRefundAmountYuan=" + totalRefundAmountYuan +
                ", todayTotalAmountYuan=" + todayTotalAmountYuan +
                ", todayTotalRefundAmountYuan=" + todayTotalRefundAmountYuan +
                '}';
    }
}
