/*
 * Serializable profile of a company's trade details: ids, capital and revenue figures, export
 * share, staff size, lead time, licence number, currency and payment settings, top markets and
 * products, business type and address. Each field has a plain getter and setter that neither
 * checks nor converts the value, and toString prints every field. Money figures are boxed Longs,
 * while several values that could look numeric, such as the export percentage and the employee
 * total, are kept as strings, so this class does no parsing or arithmetic on them.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class CompanyBusinessInfo implements Serializable{

    /**
     * Both ids are Long, while companyId ties this record to a company record that this class does
     * not hold.
     */
    private Long id;
    private Long companyId;

    /**
     * 注册资本
     */
    private Long registeredCapital;

    /**
     * 年产值
     */
    private Long annualOutputValue;

    /**
     * 年出口收入
     */
    private Long totalExportRevenue;


    /**
     * 出口百分比占比
     */
    private String exportPercentage;


    /**
     * 总计雇员人数
     */
    private String totalEmployees;

    /**
     * 平均交货时间
     */
    private Integer averageLeadTime;

    /**
     * 出口合格证号
     */
    private String exportLicenseNo;

    /**
     * 结算币种
     */
    private String moneyCode;

    /**
     * 接受付款类型
     */
    private String acceptedPaymentType;

    /**
     * 热销市场
     */
    private String topMarkets;

    /**
     * 代表产品
     */
    private String topProducts;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 接受付款币种
     */
    private String acceptPaymentCurrency;

    /**
     * 业务所在地址
     */
    private String businessAddress;

    /**
     * Every getter returns its boxed value or null when unset; unboxing a null into a long or int
     * throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    /**
     * Capital, output value and export revenue are whole-number Longs, so any fraction is lost
     * before a value reaches this class.
     */
    public Long getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(Long registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public Long getAnnualOutputValue() {
        return annualOutputValue;
    }

    public void setAnnualOutputValue(Long annualOutputValue) {
        this.annualOutputValue = annualOutputValue;
    }

    public Long getTotalExportRevenue() {
        return totalExportRevenue;
    }

    public void setTotalExportRevenue(Long totalExportRevenue) {
        this.totalExportRevenue = totalExportRevenue;
    }

    /**
     * The export percentage is returned as the raw string, with no percent sign added or removed
     * here.
     */
    public String getExportPercentage() {
        return exportPercentage;
    }

    public void setExportPercentage(String exportPercentage) {
        this.exportPercentage = exportPercentage;
    }

    /**
     * The employee total is a string, so it may hold text such as a range, and any numeric use
     * needs parsing by the caller.
     */
    public String getTotalEmployees() {
        return totalEmployees;
    }

    public void setTotalEmployees(String totalEmployees) {
        this.totalEmployees = totalEmployees;
    }

    /**
     * The lead time is an Integer whose unit this class does not fix.
     */
    public Integer getAverageLeadTime() {
        return averageLeadTime;
    }

    public void setAverageLeadTime(Integer averageLeadTime) {
        this.averageLeadTime = averageLeadTime;
    }

    public String getExportLicenseNo() {
        return exportLicenseNo;
    }

    public void setExportLicenseNo(String exportLicenseNo) {
        this.exportLicenseNo = exportLicenseNo;
    }

    /**
     * The settlement currency and the accepted payment currency are separate fields that nothing
     * here keeps in step.
     */
    public String getMoneyCode() {
        return moneyCode;
    }

    public void setMoneyCode(String moneyCode) {
        this.moneyCode = moneyCode;
    }

    /**
     * Payment types, top markets and top products are each a single string; any list inside is
     * kept in whatever format the source used.
     */
    public String getAcceptedPaymentType() {
        return acceptedPaymentType;
    }

    public void setAcceptedPaymentType(String acceptedPaymentType) {
        this.acceptedPaymentType = acceptedPaymentType;
    }

    public String getTopMarkets() {
        return topMarkets;
    }

    public void setTopMarkets(String topMarkets) {
        this.topMarkets = topMarkets;
    }

    public String getTopProducts() {
        return topProducts;
    }

    public void setTopProducts(String topProducts) {
        this.topProducts = topProducts;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getAcceptPaymentCurrency() {
        return acceptPaymentCurrency;
    }

    public void setAcceptPaymentCurrency(String acceptPaymentCurrency) {
        this.acceptPaymentCurrency = acceptPaymentCurrency;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    /**
     * The annotation still applies to toString although a blank line separates them.
     */
    @Override

    public String toString() {
        // Numbers print bare and strings print inside single quotes, so an unset string shows as
        // 'null'.
        return "CompanyBusinessInfo{" +
                "id=" + id +
                ", companyId=" + companyId +
                ", registeredCapital=" + registeredCapital +
                ", annualOutputValue=" + annualOutputValue +
                ", totalExportRevenue=" + totalExportRevenue +
                ", exportPercentage='" + exportPercentage + '\'' +
                ", totalEmployees='" + totalEmployees + '\'' +
                ", averageLeadTime=" + averageLeadTime +
                ", exportLicenseNo='" + exportLicenseNo + '\'' +
                ", moneyCode='" + moneyCode + '\'' +
                ", acceptedPaymentType='" + acceptedPaymentType + '\'' +
                ", topMarkets='" + topMarkets + '\'' +
                ", topProducts='" + topProducts + '\'' +
                ", businessType='" + businessType + '\'' +
                ", acceptPaymentCurrency='" + acceptPaymentCurrency + '\'' +
                ", businessAddress='" + businessAddress + '\'' +
                '}';
    }
}
