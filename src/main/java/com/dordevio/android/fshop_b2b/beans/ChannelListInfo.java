/*
 * Serializable record of visit statistics for one channel: the channel name plus a visitUsers
 * count and a visitTimes count, exposed through plain accessors and printed by toString.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class ChannelListInfo implements Serializable {

    private String channel;

    /**
     * The counts are boxed, so an unset count stays null and toString prints it as "null".
     */
    private Integer visitUsers;

    private Integer visitTimes;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(Integer visitUsers) {
        this.visitUsers = visitUsers;
    }

    public Integer getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(Integer visitTimes) {
        this.visitTimes = visitTimes;
    }

    @Override
    public String toString() {
        return "ChannelListInfo{" +
                "channel='" + channel + '\'' +
                ", visitUsers=" + visitUsers +
                ", visitTimes=" + visitTimes +
                '}';
    }
}
