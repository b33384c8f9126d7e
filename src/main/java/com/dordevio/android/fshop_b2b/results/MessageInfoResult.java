/*
 * The message list reply: the shared code and message, with its content in one MessageBean under
 * data.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.MessageBean;

import java.io.Serializable;

/**
 * 消息列表返回结果
 */
public class MessageInfoResult extends BaseJsonResult implements Serializable {
    private MessageBean data;

    public MessageBean getData() {
        return data;
    }
}
