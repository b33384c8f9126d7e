/*
 * The login reply: the shared code and message, with the logged-in account's LoginInfo in its data
 * field.
 */
package com.dordevio.android.fshop_b2b.results;

import com.dordevio.android.fshop_b2b.beans.LoginInfo;

import java.io.Serializable;

/**
 * 登录返回结果
 */
public class LoginInfoResult extends BaseJsonResult implements Serializable {
    private LoginInfo data;

    public LoginInfo getData() {
        return data;
    }

    public void setData(LoginInfo data) {
        this.data = data;
    }
}
