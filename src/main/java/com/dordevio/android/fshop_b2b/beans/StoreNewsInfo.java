/*
 * Groups a shop's shop, company-business and company records into one Serializable object, with a
 * getter and setter for each.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class StoreNewsInfo implements Serializable {
    private StoreShopInfo shop;
    private CompanyBusinessInfo companyBusiness;
    private StoreCompany company;

    public StoreShopInfo getShop() {
        return shop;
    }

    public void setShop(StoreShopInfo shop) {
        this.shop = shop;
    }

    public CompanyBusinessInfo getCompanyBusiness() {
        return companyBusiness;
    }

    public void setCompanyBusiness(CompanyBusinessInfo companyBusiness) {
        this.companyBusiness = companyBusiness;
    }

    public StoreCompany getCompany() {
        return company;
    }

    public void setCompany(StoreCompany company) {
        this.company = company;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, and an unset part prints as null.
        return "StoreNewsInfo{" +
                "shop=" + shop +
                ", companyBusiness=" + companyBusiness +
                ", company=" + company +
                '}';
    }
}
