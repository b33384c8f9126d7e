/*
 * Holds the code and message of a server reply; the reply classes here extend it with a typed data
 * field, so callers check getCode() before reading data.
 */
package com.dordevio.android.fshop_b2b.results;

import java.io.Serializable;

/**
 * 服务器返回的基本结构：code 0 是成功，1010 是登录已过期；message 是给用户看的说明。
 */
public class BaseJsonResult implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
