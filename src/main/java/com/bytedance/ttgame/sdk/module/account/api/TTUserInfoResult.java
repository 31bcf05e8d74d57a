package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** The outcome of a login, switch or bind in the account module: code 0 and the user on success. */
@Keep
public class TTUserInfoResult {
    public int code;
    public String message;
    public TTUserInfo data;
    public TTDetailErrorInfo detailErrorInfo;

    @Override
    public String toString() {
        return "TTUserInfoResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
