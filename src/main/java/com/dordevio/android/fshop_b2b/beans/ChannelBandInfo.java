/*
 * Read-only record of one sales channel: its id, the home page it points at, whether it is bound,
 * and the bound account's avatar and nickname.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 渠道绑定信息：one channel of the shop's list; bindingTag 1 bound, 0 or null not bound.
 */
public class ChannelBandInfo implements Serializable {
    private String channelId;
    private String homePageId;
    /**
     * Boxed Integer, so compare it with equals or check for null before unboxing.
     */
    private Integer bindingTag;
    private String avatar;
    private String nickName;

    public String getChannelId() {
        return channelId;
    }

    public String getHomePageId() {
        return homePageId;
    }

    public Integer getBindingTag() {
        return bindingTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
