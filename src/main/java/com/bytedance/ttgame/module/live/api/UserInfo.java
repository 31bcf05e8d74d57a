package com.bytedance.ttgame.module.live.api;

import java.io.Serializable;

/**
 * The streamer whose live account is linked; also the "status" extra of the live status broadcast
 * ("com.bytedance.ttgame.module.live.LIVE_STATUS").
 */
public class UserInfo implements Serializable {
    private String avatar;
    private String nickname;
    private boolean online;
    private long loginTime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isOnline() {
        return online;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
