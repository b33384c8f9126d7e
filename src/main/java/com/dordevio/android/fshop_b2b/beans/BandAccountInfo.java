/*
 * Read-only value holding only the bound account's name.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 绑定的收款账户 (PayPal).
 */
public class BandAccountInfo implements Serializable {
    private String accountName;

    public String getAccountName() {
        return accountName;
    }
}
