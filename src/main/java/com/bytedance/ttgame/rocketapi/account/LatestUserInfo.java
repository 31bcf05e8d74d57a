/*
 * Snapshot of the current login: token, sdk open id and game user record. toString prints the
 * token in plain text.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class LatestUserInfo {

    public String token;

    public String sdkOpenId;

    public GameUserInfo gameUserInfo;

    @Override
    public String toString() {
        return "LatestUserInfo{" +
                "token='" + token + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", gameUserInfo=" + gameUserInfo +
                '}';
    }
}
