/*
 * Public-field record of the game user: type, guest and verification flags, ids, channel, bind
 * list, conflicting id and account code. Unlike ExtraData, userId and conflictUserId are strings
 * here, so moving values between the two classes needs a conversion.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class GameUserInfo {

    public int userType;
    public boolean isGuest;
    public boolean isVerified;
    public String userId;
    public String channel;
    public String channelId;
    /**
     * Uses the same element type as ExtraData's bind list.
     */
    public List<ExtraBindData> connect_infos;
    public String conflictUserId;
    public String accountCode;

    @Override
    public String toString() {
        return "GameUserInfo{" +
                "userType=" + userType +
                ", isGuest=" + isGuest +
                ", isVerified=" + isVerified +
                ", userId='" + userId + '\'' +
                ", channel='" + channel + '\'' +
                ", channelId='" + channelId + '\'' +
                ", connect_infos=" + connect_infos +
                ", conflictUserId='" + conflictUserId + '\'' +
                ", accountCode='" + accountCode + '\'' +
                '}';
    }
}
