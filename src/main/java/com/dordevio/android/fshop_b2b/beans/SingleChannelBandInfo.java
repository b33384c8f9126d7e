package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 单个渠道的绑定账户：the account bound to one channel (null data when none is bound).
 */
public class SingleChannelBandInfo implements Serializable {
    private String avatar;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
