/*
 * Holds the account, shop and status fields of one shop login as a plain Serializable bean, with
 * one getter and setter per field and no logic tying them together. The numeric fields are boxed,
 * so each stays null until set and must be checked before unboxing.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 品店登录
 */
public class LoginInfo implements Serializable {

    private String userId;
    private String shopId;
    private String loginAccount;
    /**
     * Boxed Long, so an unset time reads as null rather than 0; the same holds for trialTime,
     * lastPayTime and invalidTime below, and nothing here fixes their unit.
     */
    private Long loginTime;
    private String nickName;
    /**
     * Integer codes with no range enforced here; whatever value a setter receives is kept as is.
     */
    private Integer userType;
    private Integer shopStatus;
    private String logo;
    private Long trialTime;
    private Long lastPayTime;
    private Long invalidTime;
    private String failReason;
    /**
     * Nested object that is serialized along with this bean; when it is non-null its class must be
     * Serializable, or writing a LoginInfo throws NotSerializableException.
     */
    private ChannelBindingVO channelBindingVO;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(Integer shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Long getTrialTime() {
        return trialTime;
    }

    public void setTrialTime(Long trialTime) {
        this.trialTime = trialTime;
    }

    public Long getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(Long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public Long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(Long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public ChannelBindingVO getChannelBindingVO() {
        return channelBindingVO;
    }

    public void setChannelBindingVO(ChannelBindingVO channelBindingVO) {
        this.channelBindingVO = channelBindingVO;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "userId='" + userId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", nickName='" + nickName + '\'' +
                ", loginTime=" + loginTime +
                ", userType=" + userType +
                ", shopStatus=" + shopStatus +
                ", logo='" + logo + '\'' +
                ", trialTime=" + trialTime +
                ", lastPayTime=" + lastPayTime +
                ", invalidTime=" + invalidTime +
                ", failReason='" + failReason + '\'' +
                ", channelBindingVO=" + channelBindingVO +
                '}';
    }
}
