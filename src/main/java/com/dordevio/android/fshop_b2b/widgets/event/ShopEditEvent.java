/*
 * Holds a single message string set once by the constructor.
 */
package com.dordevio.android.fshop_b2b.widgets.event;

public class ShopEditEvent {
    private String mMsg;
    public ShopEditEvent(String msg){
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
