package com.bytedance.melbevia.module.rtc.api;

/**
 * Volume of one speaker in AudioCallback.onAudioVolumeIndication. The bridge sends the fields by
 * name ("uid", "volume").
 */
public class AudioVolumeInfo {

    private String uid;
    private int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }

    public String getUid() {
        return uid;
    }

    public int getVolume() {
        return volume;
    }
}
