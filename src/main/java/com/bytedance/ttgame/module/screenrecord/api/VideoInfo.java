package com.bytedance.ttgame.module.screenrecord.api;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the user's video list ("video_list" of fetchUserVideoList), filled from the server's
 * answer (the names of its JSON under @SerializedName).
 */
public class VideoInfo {
    @SerializedName("alias_id")
    private String aID;
    @SerializedName("share_id")
    private String shareId;
    @SerializedName("vid")
    private String vID;
    @SerializedName("play_url")
    private String playUrl;
    @SerializedName("video_type")
    private int videoType;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("reward")
    private long reward;
    @SerializedName("shared")
    private boolean shared;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("round_id")
    private String roundId;

    public String getaID() {
        return aID;
    }

    public String getShareId() {
        return shareId;
    }

    public String getvID() {
        return vID;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getReward() {
        return reward;
    }

    public boolean isShared() {
        return shared;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRoundId() {
        return roundId;
    }
}
