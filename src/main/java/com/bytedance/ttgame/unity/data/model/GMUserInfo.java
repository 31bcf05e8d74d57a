/*
 * Holds a user's account fields with chainable setters. setConnectInfos converts bind entries into
 * nested GMConnectInfo records and stores null instead of an empty list. accountCode has a setter
 * but no getter in this class.
 */
package com.bytedance.ttgame.unity.data.model;

import com.bytedance.ttgame.rocketapi.account.ExtraBindData;

import java.util.ArrayList;
import java.util.List;

public class GMUserInfo {

    private boolean isGuest;
    private int userType;
    private boolean isVerified;
    private String userId;
    private String channel;
    private String channelId;
    private List<GMConnectInfo> connectInfos;
    private String conflictUserId;
    /**
     * Set only through setAccountCode.
     */
    private String accountCode;

    public boolean isGuest() {
        return isGuest;
    }

    public GMUserInfo setGuest(boolean guest) {
        isGuest = guest;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public GMUserInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public GMUserInfo setVerified(boolean verified) {
        isVerified = verified;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public GMUserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public GMUserInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public GMUserInfo setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public List<GMConnectInfo> getConnectInfos() {
        return connectInfos;
    }

    /**
     * Builds a new list on each call, replacing any previous one. For each entry it copies
     * user_type, nickname, avatar_url, and userId, the last into puid. For example, two bind
     * entries give two GMConnectInfo items. A null or empty input leaves getConnectInfos returning
     * null.
     */
    public GMUserInfo setConnectInfos(List<ExtraBindData> connectInfos) {

        if(connectInfos != null && !connectInfos.isEmpty()) {
            this.connectInfos = new ArrayList<>();
            for (int i = 0; i < connectInfos.size(); i++){
                GMConnectInfo gmConnectInfoItem = new GMConnectInfo();
                gmConnectInfoItem.user_type = connectInfos.get(i).user_type;
                gmConnectInfoItem.puid = connectInfos.get(i).userId;
                gmConnectInfoItem.avatar_url = connectInfos.get(i).avatar_url;
                gmConnectInfoItem.nickname = connectInfos.get(i).nickname;
                this.connectInfos.add(gmConnectInfoItem);
            }
        } else {
            this.connectInfos = null;
        }

        return this;
    }

    public String getConflictUserId() {
        return conflictUserId;
    }

    public GMUserInfo setConflictUserId(String conflictUserId) {
        this.conflictUserId = conflictUserId;
        return this;
    }

    public GMUserInfo setAccountCode(String accountCode) {
        this.accountCode = accountCode;
        return this;
    }

    /**
     * Channel connection information
     */
    public static class GMConnectInfo {
        public int user_type;
        public long puid;
        public String nickname;
        public String avatar_url;
    }

}
