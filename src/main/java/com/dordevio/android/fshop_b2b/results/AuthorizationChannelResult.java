package com.dordevio.android.fshop_b2b.results;

import java.io.Serializable;

/**
 * 授权地址：data is the address of the authorization page to open.
 */
public class AuthorizationChannelResult extends BaseJsonResult implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
