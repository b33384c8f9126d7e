package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 资金流水：type 0 income, 1 expense; amount in the unit's whole currency, createTime in milliseconds.
 */
public class FundDetailInfo implements Serializable {
    private Long createTime;
    private Integer type;
    private String amountUnit;
    private Double amount;

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getType() {
        return type;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public Double getAmount() {
        return amount;
    }
}
