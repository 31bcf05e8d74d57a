/*
 * Holds a user's account data, with setters that return this so a mapper can chain them.
 * setConnectInfos converts ExtraBindData entries into nested GMConnectInfo records rather than
 * storing the list it is given.
 */
package com.bytedance.melbevia.unity.data.model;

import com.bytedance.melbevia.rocketapi.account.ExtraBindData;

import java.util.ArrayList;
import java.util.List;

public class GMUserInfo {

    private boolean isGuest;
    private int userType;
    private boolean isVerified;

    private String userId;

    private String channel;

    private String channelId;

    /**
     * Null when no binding data was given. Otherwise it holds one entry per bind record, in the
     * same order.
     */
    private List<GMConnectInfo> connectInfos;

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

    public List<GMUserInfo.GMConnectInfo> getConnectInfos() {
        return connectInfos;
    }

    /**
     * Replaces any earlier list with a fresh one built from the argument, so the caller's list is
     * not kept.
     */
    public GMUserInfo setConnectInfos(List<ExtraBindData> bindInfos) {
        // Null or empty input both leave connectInfos null rather than an empty list, so callers
        // of getConnectInfos must check for null.
        if (bindInfos == null || bindInfos.isEmpty()) {
            connectInfos = null;
            return this;
        }
        connectInfos = new ArrayList<>();
        for (int i = 0; i < bindInfos.size(); i++) {
            GMConnectInfo gmConnectInfoItem = new GMConnectInfo();
            gmConnectInfoItem.user_type = bindInfos.get(i).user_type;
            // The bound user id is turned into text with String.valueOf; the other three fields
            // are copied as they are.
            gmConnectInfoItem.puid = String.valueOf(bindInfos.get(i).userId);
            gmConnectInfoItem.avatar_url = bindInfos.get(i).avatar_url;
            gmConnectInfoItem.nickname = bindInfos.get(i).nickname;

            connectInfos.add(gmConnectInfoItem);
        }

        return this;
    }

    /**
     * A plain public-field record for one bound account, filled only by setConnectInfos.
     */
    public static class GMConnectInfo {
        public int user_type;
        public String puid;
        public String nickname;
        public String avatar_url;
    }
}
