/*
 * A selectable board entry. The id and name are read-only, and setIsSelect changes the only
 * mutable field as the user picks a board.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * Pinterest画板；isSelect only marks the board chosen on the screen.
 */
public class PinBoardInfo implements Serializable {
    private String id;
    private String name;
    private boolean isSelect;

    public String getId() {
        return id;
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
