/*
 * An immutable record of one produced video. The constructor takes nine values in field order, and
 * each getter returns its value unchanged; nothing is checked, so any String may be null.
 */
package com.bytedance.ttgame.module.screenrecord.api;

/** One video made from a round. */
public class ConvertResult {
    private final String aid;
    private final String shareId;
    private final String roundId;
    private final String videoId;
    /**
     * The remote URL and the local path are kept separately; nothing here requires either one to
     * be set.
     */
    private final String videoUrl;
    private final String localVideoPath;
    private final int videoType;
    private final String coverUrl;
    private final String coverPath;

    /**
     * Most parameters are Strings in a long run, for example aid and shareId first, so swapped
     * arguments still compile without any warning.
     */
    public ConvertResult(String aid, String shareId, String roundId, String videoId,
            String videoUrl, String localVideoPath, int videoType, String coverUrl,
            String coverPath) {
        this.aid = aid;
        this.shareId = shareId;
        this.roundId = roundId;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.localVideoPath = localVideoPath;
        this.videoType = videoType;
        this.coverUrl = coverUrl;
        this.coverPath = coverPath;
    }

    public String getAid() {
        return aid;
    }

    public String getShareId() {
        return shareId;
    }

    public String getRoundId() {
        return roundId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
