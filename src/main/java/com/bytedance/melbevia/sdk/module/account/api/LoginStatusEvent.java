/*
 * Wraps a TTUserInfoResult with an int tag naming the account flow that produced it: panel,
 * switch, bind, verify, user center, UI-less login, auth, connect, log off, unbind or force
 * rebind. The object is serializable and kept by @Keep. toString summarizes the user data or
 * returns an empty string.
 */
package com.bytedance.melbevia.sdk.module.account.api;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginStatusEvent implements Serializable {
    /**
     * These tags start at 1, while AccountManageEvent's start at 0, so an eventType of 0 here
     * matches none of them; eventType is never checked against this list.
     */
    static final public int OPEN_PANEL_TYPE =1;
    static final public int OPEN_SWITCH_TYPE = 2;
    static final public int OPEN_BIND_TYPE = 3;
    static final public int OPEN_VERIFY_TYPE = 4;
    static final public int OPEN_USERCENTER_TYPE = 5;
    static final public int OPEN_LOGIN_WITHOUT_UI_TYPE = 6;
    static final public int OPEN_AUTH_I_WITHOUT_UI_TYPE = 7;
    static final public int CONNECT_ACCOUNT = 8;
    static final public int LOG_OFF = 9;
    static final public int UNBIND_I_WITHOUT_UI_TYPE = 10;
    static final public int FORCER_EBIND_I_WITHOUT_UI_TYPE = 11;


    private TTUserInfoResult userInfo;
    private int eventType;
    public TTUserInfoResult getUserInfo() {
        return userInfo;
    }


    public void setUserInfo(TTUserInfoResult userInfo) {
        this.userInfo = userInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }


    public LoginStatusEvent(TTUserInfoResult userInfo, int eventType) {
        this.userInfo = userInfo;
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        String result = "";
        // Both the result and its data must be non-null; for example, a result whose data is null
        // prints as an empty string. When data is present, the token is printed in full.
        if (null != userInfo && null != userInfo.data) {
            result = "UserInfoData{" +
                    "userId=" + userInfo.data.getUserId() +
                    ", nickname='" + userInfo.data.getNickname() + '\'' +
                    ", avatarUrl='" + userInfo.data.getAvatarUrl() + '\'' +
                    ", token='" + userInfo.data.getToken() + '\'' +
                    ", isVerified=" + userInfo.data.isVerified() +
                    ", userType=" + userInfo.data.getUserType() +
                    ", isPay=" + userInfo.data.isPay() +
                    ", isBound=" + userInfo.data.isBound() +
                    ", loginTime=" + userInfo.data.getLoginTime() +
                    '}';
        }
        return result;
    }

}
