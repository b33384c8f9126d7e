/*
 * One order as a list row: status code, order code, amounts with their currency unit, and the line
 * items.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表中的一个订单。status: 0 待付款, 1 待发货, 2 已发货, 3 交易完成, 4 交易关闭.
 */
public class RecordsInfo implements Serializable {
    /**
     * Primitive int, so a status that is never set reads as 0, the same value as 待付款.
     */
    private int status;
    private String orderCode;
    private String amountUnit;  // 金额单位，如 USD、CNY
    /**
     * Boxed Doubles, so either amount may be null.
     */
    private Double amount;      // 订单金额
    private Double totalCost;   // 含运费
    private List<OrderItemInfo> itemList;

    public int getStatus() {
        return status;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public List<OrderItemInfo> getItemList() {
        return itemList;
    }
}
