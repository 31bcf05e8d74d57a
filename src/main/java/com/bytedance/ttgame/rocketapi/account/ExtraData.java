/*
 * Mutable bean holding one account's details as the account API returns them. Each getter and
 * setter simply reads or assigns its field, with no checks or copying, so unset fields keep Java
 * defaults: 0, false or null. Fields noted for typeScope game carry meaning only in that scope.
 * The field notes say age and anti_addiction_tips are filled only for guest accounts.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class ExtraData {

    /**
     * 游戏/Bsdk id，typeScope=game 时有效
     */
    private long userId;
    /**
     * 用户昵称，typeScope=game 时有效
     */
    private String nickname;
    /**
     * 头像地址，typeScope=game 时有效
     */
    private String avatarUrl;
    /**
     * 用户token，typeScope=game 时有效
     */
    private String token;
    /**
     * 手机号是否校验，typeScope=game 时有效
     */
    private boolean isVerified;
    /**
     * 账号是否绑定，typeScope=game 时有效
     */
    private boolean isBound;
    /**
     * 登录时间，typeScope=game 时有效
     */
    private long loginTime;
    /**
     * 是否有密码，typeScope=game 时有效
     */
    private boolean hasPwd;
    /**
     * 手机号，typeScope=game 时有效
     */
    private String mobile;
    /**
     * Bsdk Id ，就是ttbsdk自己的id，typeScope=game 时有效
     */
    private long ttUserId;
    /**
     * 区别游客账号，还是已登陆账号， true:游客
     */
    private boolean isGuest;
    /**
     * 账号类型，2为游客，1为ttbsdk账号
     */
    private int userType;
    /**
     * 判断年龄，游客才会有这个字段，1为成年人，0为未成年人
     */
    private int age;

    /**
     * 未成年人提示
     * 游客才会有这个字段，当age为0时，anti_addiction_tips才有值
     */
    private String anti_addiction_tips;
    /**
     * 未成年实名认证状态
     */
    private boolean isVerify;
    /**
     * idType = game
     */
    private String channel;
    /**
     * idType = game
     */
    private String channelId;

    /**
     * Account code for this account. It has no default, so it stays null until setAccountCode is
     * called, and toString then prints it as null.
     */
    private String accountCode;

    /**
     * Identity type stored as a raw int. No allowed values are checked, so any int passed to the
     * setter is kept.
     */
    private int identityType;

    /**
     * Kept apart from isGuest and set only through setGuestEntrance. Nothing in this class ties
     * the two flags together.
     */
    private boolean isGuestEntrance;


    /**
     * Bind records for this account. The setter stores the caller's list reference and the getter
     * hands back that same reference, so changes made on either side show up on the other.
     */
    private List<ExtraBindData> mI18nBindData;

    // 绑定账号类型， 后续根据后台返回的 connect_infos 解析获得
    private int bindType;

    // 绑定账号状态， 后续根据后台返回的 connect_infos 解析获得
    private int bindStatus;



    /**
     * Id of a conflicting account, stored as a long. It reads 0 until it is set.
     */
    private long conflictUserId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isGuestEntrance() {
        return isGuestEntrance;
    }

    public void setGuestEntrance(boolean guestEntrance) {
        isGuestEntrance = guestEntrance;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns isVerified, the phone-check flag. The similarly named isVerify field is a separate
     * value.
     */
    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    /**
     * Guest flag. userType also marks guests, with 2, but nothing here keeps the two values in
     * step, so each setter must be called on its own.
     */
    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Per the field note, 1 means adult and 0 means minor. Because 0 is also the int default, an
     * age that was never set reads the same as minor.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * The name mirrors the snake_case field. Per its note, the text is present only when age is 0.
     */
    public String getAnti_addiction_tips() {
        return anti_addiction_tips;
    }

    public void setAnti_addiction_tips(String anti_addiction_tips) {
        this.anti_addiction_tips = anti_addiction_tips;
    }

    /**
     * This class only stores the bind type; it parses nothing from connect_infos itself.
     * bindStatus works the same way.
     */
    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * The name differs from the field mI18nBindData. Returns null if no list was ever set.
     */
    public List<ExtraBindData> getI18nBindData() {
        return mI18nBindData;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        mI18nBindData = i18nBindData;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * Strings are quoted except accountCode, and numbers and booleans are printed bare. token and
     * mobile appear in plain text. conflictUserId is left out.
     */
    @Override
    public String toString() {
        return "ExtraData{" +
                "isGuest=" + isGuest +
                ", userType=" + userType +
                ", isVerify=" + isVerify +
                ", identityType=" + identityType +
                ", channel='" + channel + '\'' +
                ", channelId='" + channelId + '\'' +
                ", userId=" + userId +
                ", age=" + age +
                ", anti_addiction_tips='" + anti_addiction_tips + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", hasPwd=" + hasPwd +
                ", mobile='" + mobile + '\'' +
                ", ttUserId=" + ttUserId +
                ", isGuestEntrance=" + isGuestEntrance +
                ", mI18nBindData=" + mI18nBindData +
                ", bindType=" + bindType +
                ", bindStatus=" + bindStatus +
                ", accountCode=" + accountCode +
                '}';
    }
}
