package com.bytedance.ttgame.channel.account.pojo;

/**
 * What a channel login is verified with: the channel id, the channel's login data (sent as "data"),
 * whether it is a succession-code ("quote") login, and the user id and type it logged in as.
 */
public class VerifyLoginParams {
    private String channelId;
    private String data;
    private boolean isQuote;
    private long userId;
    private int userType;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isQuote() {
        return isQuote;
    }

    public void setQuote(boolean quote) {
        isQuote = quote;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
