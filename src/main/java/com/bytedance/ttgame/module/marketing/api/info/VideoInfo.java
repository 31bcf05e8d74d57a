package com.bytedance.ttgame.module.marketing.api.info;

/** A shared video and the points it rewards. */
public class VideoInfo {
    private String aID;
    private String shareId;
    private String vID;
    private String playUrl;
    private int videoType;
    private String coverUrl;
    private long reward;
    private boolean isShared;
    private long createTime;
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
        return isShared;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRoundId() {
        return roundId;
    }
}
