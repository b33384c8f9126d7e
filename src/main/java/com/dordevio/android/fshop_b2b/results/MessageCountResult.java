/*
 * The unread message count reply; data is a boxed Integer, so it stays null when the reply has
 * none.
 */
package com.dordevio.android.fshop_b2b.results;

import java.io.Serializable;

/**
 * 未读消息数返回结果
 */
public class MessageCountResult extends BaseJsonResult implements Serializable {
    private Integer data;

    public Integer getData() {
        return data;
    }
}
