/*
 * Mutable holder for the user record a channel SDK returns after login. It covers identity (open
 * id, user id, token), profile (nickname, avatar, email, mobile) and account flags (verified,
 * paying, bound, password set, new-user flags for two linked platforms). It also holds the login
 * way, age and an anti-addiction tip. Fields are reached through plain getters and setters with no
 * validation. Several fields are also public, so they can be written directly without going
 * through a setter. toString writes most fields, the token in full, into one string.
 */
package com.bytedance.melbevia.sdk.module.account.api;

/**
 * 渠道sdk返回的user_info
 */
public class ChannelUserInfo {
    //open_id
    private String sdkOpenId;
    private String email;
    private String nickname;

    public boolean hasPwd;          // 是否拥有密码
    public String mobile; // 绑定的手机号

    public String toutiaoName;
    public String awemeName;
    public boolean isAwemeNew;   //1:新用户;0:老用户
    public boolean isToutiaoNew;
    private String avatarUrl;
    private String token;
    private boolean isVerified;
    private int userType;
    private boolean isPay;
    private boolean isBound;
    private long loginTime;
    /**
     * canBindVisitor is public like hasPwd and mobile, so direct writes and setCanBindVisitor
     * change the same field.
     */
    public boolean canBindVisitor;

    /**
     * An int that was never set stays 0, which is not one of the listed ways.
     */
    public int loginWay;    // 1 facebook   2 google  3 apple  5 email  6 phone  7 txout  8  dou   9  visitor

    /**
     * Stored as given, with no range check; it reads 0 until setAge is called.
     */
    private int age;
    /**
     * The underscore name is repeated in getAnti_addiction_tips and setAnti_addiction_tips, so
     * renaming the field means renaming both accessors.
     */
    private String anti_addiction_tips;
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

    /**
     * Declared after the hasPwd and mobile accessors, but toString prints it first; it is 0 until
     * set.
     */
    private long userId;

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
     * The boolean accessors follow an isX/setX pattern in which the setter drops the prefix:
     * setVerified writes isVerified, setPay writes isPay and setBound writes isBound.
     */
    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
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

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAwemeName() {
        return awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    /**
     * isAwemeNew and isToutiaoNew are also public fields, so this getter returns whatever a direct
     * write last stored.
     */
    public boolean isAwemeNew() {
        return isAwemeNew;
    }

    public void setAwemeNew(boolean awemeNew) {
        isAwemeNew = awemeNew;
    }

    public boolean isToutiaoNew() {
        return isToutiaoNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        isToutiaoNew = toutiaoNew;
    }

    public boolean isCanBindVisitor() {
        return canBindVisitor;
    }

    public void setCanBindVisitor(boolean canBindVisitor) {
        this.canBindVisitor = canBindVisitor;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAnti_addiction_tips() {
        return anti_addiction_tips;
    }

    public void setAnti_addiction_tips(String anti_addiction_tips) {
        this.anti_addiction_tips = anti_addiction_tips;
    }

    /**
     * This field has a getter but no setter, so it is filled only by assigning the public field.
     * toString leaves it out, as it also leaves out mobile and hasPwd.
     */
    public String awemeSecPlatformUid;

    public String getAwemeSecPlatformUid() {
        return awemeSecPlatformUid;
    }

    @Override
    public String toString() {
        // Labels the output UserInfoData and prints sdkOpenId under the key userUniqueId, so
        // anyone searching logs must use those names. loginTime is printed twice, and the token
        // appears unmasked.
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", loginTime=" + loginTime +
                ", email='" + email + '\'' +
                ", toutiaoName='" + toutiaoName + '\'' +
                ", awemeName='" + awemeName + '\'' +
                ", isAwemeNew='" + isAwemeNew + '\'' +
                ", isToutiaoNew='" + isToutiaoNew + '\'' +
                ", canBindVisitor='" + canBindVisitor + '\'' +
                ", loginWay=" + loginWay + '\'' +
                ", age='" + age + '\'' +
                ", anti_addiction_tips='" + anti_addiction_tips + '\'' +
                '}';
    }



}
