/*
 * Serializable holder of one Integer value for each of three social channels, Facebook, Twitter
 * and Pinterest, with plain getters and setters and a toString that prints all three.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 绑定信息
 */
public class ChannelBindingVO implements Serializable {

    /**
     * The fields are boxed Integers, so a value never set stays null instead of 0, and unboxing it
     * throws NullPointerException.
     */
    private Integer FACEBOOK;
    private Integer TWITTER;
    private Integer PINTEREST;

    public Integer getFACEBOOK() {
        return FACEBOOK;
    }

    public void setFACEBOOK(Integer FACEBOOK) {
        this.FACEBOOK = FACEBOOK;
    }

    public Integer getTWITTER() {
        return TWITTER;
    }

    public void setTWITTER(Integer TWITTER) {
        this.TWITTER = TWITTER;
    }

    public Integer getPINTEREST() {
        return PINTEREST;
    }

    public void setPINTEREST(Integer PINTEREST) {
        this.PINTEREST = PINTEREST;
    }

    @Override
    public String toString() {
        return "ChannelBindingVO{" +
                "FACEBOOK=" + FACEBOOK +
                ", TWITTER=" + TWITTER +
                ", PINTEREST=" + PINTEREST +
                '}';
    }
}
