/*
 * Holds the details of a refund as a Serializable bean: an amount, two integer flags, a reason and
 * a unit string, each with a plain getter and setter and a toString over all five.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 退款说明
 */
public class RefundInfo implements Serializable {
    /**
     * Boxed Double, so a missing amount is null rather than 0.
     */
    private Double refundAmount;  // 退款金额
    private Integer returnInvTag;   // 是否退回发票
    private Integer returnFreightTag;   // 是否退回运费
    private String refundReason;    // 退款原因
    /**
     * Stored apart from refundAmount; nothing in this class ties the unit to the amount or checks
     * its value.
     */
    private String amountUnit;

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getReturnInvTag() {
        return returnInvTag;
    }

    public void setReturnInvTag(Integer returnInvTag) {
        this.returnInvTag = returnInvTag;
    }

    public Integer getReturnFreightTag() {
        return returnFreightTag;
    }

    public void setReturnFreightTag(Integer returnFreightTag) {
        this.returnFreightTag = returnFreightTag;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    @Override
    public String toString() {
        return "RefundInfo{" +
                "refundAmount=" + refundAmount +
                ", returnInvTag=" + returnInvTag +
                ", returnFreightTag=" + returnFreightTag +
                ", refundReason='" + refundReason + '\'' +
                ", amountUnit='" + amountUnit + '\'' +
                '}';
    }
}
