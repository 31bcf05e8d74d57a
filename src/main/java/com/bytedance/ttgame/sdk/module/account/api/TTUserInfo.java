/*
 * A plain holder for the logged-in user that the SDK fills through setters and reads through
 * getters. Most fields are private with a getter and setter pair. hasPwd, awemeName, accountCode
 * and awemeSecPlatformUid are public and can also be set directly. The bound platforms are the
 * exception: setConnectInfos takes the database's ConnectInfoData rows and stores them as
 * ExtraBindData, which getConnect_infos then returns.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the account module hands it to the SDK: made from a history row
 * (AccountManager.adapt) and read back by the channel verify and the bridge.
 */
@Keep
public class TTUserInfo {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private boolean isVerified;
    private int userType;
    private boolean isPay;
    private boolean isBound;
    private long loginTime;
    private String sdkOpenId;
    private String email;
    private String mobile;
    /**
     * Public with only a setter, so it is read through the field itself.
     */
    public boolean hasPwd;
    public String awemeName;
    private String toutiaoName;
    private boolean isAwemeNew;
    private boolean isToutiaoNew;
    private boolean canBindVisitor;
    private int loginWay;
    /**
     * Written only by setConnectInfos, which converts each incoming row before storing it.
     */
    private List<ExtraBindData> connect_infos;
    /**
     * Public and without accessors, so these are read and written directly.
     */
    public String accountCode;
    public String awemeSecPlatformUid;
    private long passportUid;
    private int bindType;
    private int bindStatus;
    private long conflictUserId;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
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

    /** The platforms bound to the user, as the SDK hands them on (userId is the platform's user id). */
    public List<ExtraBindData> getConnect_infos() {
        // Returns the stored list itself, so changes the caller makes to it also change this
        // object.
        return connect_infos;
    }

    /**
     * A null input clears the stored list, and an empty input stores an empty list. Otherwise each
     * row becomes a new ExtraBindData whose userId takes the row's puid, while user_type,
     * avatar_url and nickname are copied as they are. The result is a fresh list, so later changes
     * to connectInfos do not reach this object.
     */
    public void setConnectInfos(List<ConnectInfoData> connectInfos) {
        if (connectInfos == null) {
            this.connect_infos = null;
            return;
        }
        List<ExtraBindData> bindData = new ArrayList<>();
        for (ConnectInfoData info : connectInfos) {
            ExtraBindData data = new ExtraBindData();
            data.userId = info.puid;
            data.user_type = info.user_type;
            data.avatar_url = info.avatar_url;
            data.nickname = info.nickname;
            bindData.add(data);
        }
        this.connect_infos = bindData;
    }

    public long getPassportUid() {
        return passportUid;
    }

    public void setPassportUid(long passportUid) {
        this.passportUid = passportUid;
    }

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

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    @Override
    public String toString() {
        // Prints only the id, nickname, type, bound flag, login time and open id. The token, email
        // and mobile are left out, so logging the object does not print them.
        return "TTUserInfo{userId=" + userId + ", nickname='" + nickname + "', userType=" + userType
                + ", isBound=" + isBound + ", loginTime=" + loginTime + ", sdkOpenId='" + sdkOpenId + "'}";
    }
}
