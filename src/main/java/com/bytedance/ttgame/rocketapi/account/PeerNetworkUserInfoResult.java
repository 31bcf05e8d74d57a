package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** The answer to a login made on a poor network: the user from the last login. */
@Keep
public class PeerNetworkUserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
    public String sdkOpenId;
    public DetailErrorInfo detailErrorInfo = new DetailErrorInfo();
}
