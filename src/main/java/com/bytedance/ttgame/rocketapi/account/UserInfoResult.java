package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** The answer to a login, switch, bind or logout: code 0 and the user on success. */
@Keep
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
    public int type;
    public DetailErrorInfo detailErrorInfo;

    @Override
    public String toString() {
        return "UserInfoResult{code=" + code + ", message='" + message + "', type=" + type + ", data=" + data + '}';
    }
}
