/*
 * An immutable value holder: the constructor stores its ten arguments unchanged, and each getter
 * returns one field.
 */
package com.bytedance.ttgame.module.screenrecord.api;

/** Settings of one recording, given to startScreenRecord. Speeds are in bytes per second. */
public class Config {
    private final Quality quality;
    private final CutMode cutMode;
    private final int serverId;
    private final String roleId;
    private final AudioEngineType audioEngineType;
    /**
     * It is stored whatever the audio engine type is; nothing in this class ties it to CUSTOM.
     */
    private final String audioFilePath;
    private final long audioOffset;
    private final long videoOffset;
    /**
     * The upload cap is an int while the download cap is a long, so the upload cap cannot exceed
     * Integer.MAX_VALUE bytes per second.
     */
    private final int uploadMaxSpeed;
    private final long downloadMaxSpeed;

    /**
     * No argument is validated, so nulls, negative offsets and negative speeds all pass straight
     * through to the getters.
     */
    public Config(Quality quality, CutMode cutMode, int serverId, String roleId,
            AudioEngineType audioEngineType, String audioFilePath, long audioOffset,
            long videoOffset, int uploadMaxSpeed, long downloadMaxSpeed) {
        this.quality = quality;
        this.cutMode = cutMode;
        this.serverId = serverId;
        this.roleId = roleId;
        this.audioEngineType = audioEngineType;
        this.audioFilePath = audioFilePath;
        this.audioOffset = audioOffset;
        this.videoOffset = videoOffset;
        this.uploadMaxSpeed = uploadMaxSpeed;
        this.downloadMaxSpeed = downloadMaxSpeed;
    }

    public Quality getQuality() {
        return quality;
    }

    public CutMode getCutMode() {
        return cutMode;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public AudioEngineType getAudioEngineType() {
        return audioEngineType;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public long getAudioOffset() {
        return audioOffset;
    }

    public long getVideoOffset() {
        return videoOffset;
    }

    public int getUploadMaxSpeed() {
        return uploadMaxSpeed;
    }

    public long getDownloadMaxSpeed() {
        return downloadMaxSpeed;
    }
}
