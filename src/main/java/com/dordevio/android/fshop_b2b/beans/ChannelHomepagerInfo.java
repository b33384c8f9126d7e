/*
 * A page the user can pick. The id and name are read-only, and the selection flag is the only
 * mutable field, changed through setIsSelect.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * Facebook主页；isSelect only marks the page shown as chosen.
 */
public class ChannelHomepagerInfo implements Serializable {
    private String homepageId;
    private String name;
    private boolean isSelect;

    public String getHomepageId() {
        return homepageId;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
