package com.dordevio.android.fshop_b2b.beans;

/**
 * 订单搜索字段：an entry of the search screen's field dropdown and whether it is the chosen one.
 */
public class OrderSelectInfo {
    private String name;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
