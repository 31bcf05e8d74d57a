/*
 * Mutable settings passed to the service's init. Every field starts with a default (interval 2000,
 * smoothing 3, quality indication off, remote audio not muted by default, broadcaster role), and
 * each setter returns this so calls can be chained.
 */
package com.bytedance.melbevia.module.rtc.api;

public class RtcConfig {

    // broadcaster
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    // audience
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    // silence audience
    public static final int CLIENT_ROLE_SILENT_AUDIENCE = 3;

    /**
     * Stays null when the no-argument constructor is used. No setter exists, so the id can be
     * supplied only through the one-argument constructor.
     */
    private String mRtcAppId;
    // 音量回调间隔
    private int volumeIndicationInternal = 2000;
    // 音量回调平滑度
    private int volumeIndicationSmooth = 3;
    // 是否回调网络质量
    private boolean qualityIndication = false;

    // default mute all remote user
    private boolean defaultMuteAllRemote = false;

    /**
     * Defaults to CLIENT_ROLE_BROADCASTER (1). setClientRole stores any int without comparing it
     * to the three role constants.
     */
    private int mClientRole = CLIENT_ROLE_BROADCASTER;

    /**
     * Without an app id: the service takes the one of the SDK's configuration.
     */
    public RtcConfig() {
    }

    public RtcConfig(String rtcAppId) {
        mRtcAppId = rtcAppId;
    }

    public String getRtcAppId() {
        return mRtcAppId;
    }

    public int getVolumeIndicationInternal() {
        return volumeIndicationInternal;
    }

    /**
     * Returns this so settings chain, e.g. new
     * RtcConfig(id).setVolumeIndicationInternal(1000).setQualityIndication(true). The value is
     * stored as given, with no range check.
     */
    public RtcConfig setVolumeIndicationInternal(int volumeIndicationInternal) {
        this.volumeIndicationInternal = volumeIndicationInternal;
        return this;
    }

    public int getVolumeIndicationSmooth() {
        return volumeIndicationSmooth;
    }

    public RtcConfig setVolumeIndicationSmooth(int volumeIndicationSmooth) {
        this.volumeIndicationSmooth = volumeIndicationSmooth;
        return this;
    }

    public boolean isQualityIndication() {
        return qualityIndication;
    }

    public RtcConfig setQualityIndication(boolean qualityIndication) {
        this.qualityIndication = qualityIndication;
        return this;
    }

    public boolean isDefaultMuteAllRemote() {
        return defaultMuteAllRemote;
    }

    public RtcConfig setDefaultMuteAllRemote(boolean defaultMuteAllRemote) {
        this.defaultMuteAllRemote = defaultMuteAllRemote;
        return this;
    }

    public int getClientRole() {
        return mClientRole;
    }

    public RtcConfig setClientRole(int clientRole) {
        mClientRole = clientRole;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field. An unset app id prints as the text null, since string concatenation
        // turns a null reference into "null".
        return "RtcConfig{" +
                "mRtcAppId='" + mRtcAppId + '\'' +
                ", volumeIndicationInternal=" + volumeIndicationInternal +
                ", volumeIndicationSmooth=" + volumeIndicationSmooth +
                ", qualityIndication=" + qualityIndication +
                ", defaultMuteAllRemote=" + defaultMuteAllRemote +
                ", mClientRole=" + mClientRole +
                '}';
    }
}
