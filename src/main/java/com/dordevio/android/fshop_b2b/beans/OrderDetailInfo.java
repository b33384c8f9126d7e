/*
 * Everything an order detail screen needs, in one read-only object. It nests RefundInfo,
 * WaybillInfo, BuyerAddressInfo and a list of OrderItemInfo under the order's own codes, money and
 * times.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情。The times are milliseconds as numeric strings; waybill and address may be null, and
 * refund is sent when refundTag is 1 or 2.
 */
public class OrderDetailInfo implements Serializable {
    private String orderCode;
    private String message;         // 买家留言
    private String amountUnit;
    private Double amount;          // 订单金额
    /**
     * Both amounts are boxed Doubles in the currency named by amountUnit, and either may be null.
     */
    private Double totalCost;       // 含运费
    /**
     * Times are strings here, not Longs as in the list beans, so they must be parsed first, for
     * example Long.parseLong("1500000000000"), before a Date is built.
     */
    private String createTime;
    private String payTime;
    private String deliverTime;
    private String finishTime;
    private Integer refundTag;
    private RefundInfo refund;
    /**
     * Kept beside waybill: this is the number the seller entered, while WaybillInfo holds the
     * tracked number, the company and the latest step.
     */
    private String logistNum;       // 商家填写的运单号
    private WaybillInfo waybill;
    private BuyerAddressInfo address;
    private List<OrderItemInfo> itemList;

    public String getOrderCode() {
        return orderCode;
    }

    public String getMessage() {
        return message;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public Integer getRefundTag() {
        return refundTag;
    }

    public RefundInfo getRefund() {
        return refund;
    }

    public String getLogistNum() {
        return logistNum;
    }

    public WaybillInfo getWaybill() {
        return waybill;
    }

    public BuyerAddressInfo getAddress() {
        return address;
    }

    public List<OrderItemInfo> getItemList() {
        return itemList;
    }
}
