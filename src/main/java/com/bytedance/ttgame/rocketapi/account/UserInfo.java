/*
 * Pairs an access token with account details in ExtraData. getToken and setToken read and write
 * accessToken. ExtraData keeps its own token, and nothing here keeps the two equal.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.NonNull;

public class UserInfo {

    private String accessToken;
    private ExtraData extraData;

    public String getToken() {
        return accessToken;
    }

    public void setToken(String token) {
        this.accessToken = token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    @NonNull
    @Override
    public String toString() {
        return "UserInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", extraData=" + extraData +
                '}';
    }
}
