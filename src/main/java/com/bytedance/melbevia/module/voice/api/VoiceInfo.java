/*
 * Holds a recorded voice's duration in milliseconds and its voice id, as passed to upload-success
 * callbacks. Only the id can change after construction.
 */
package com.bytedance.melbevia.module.voice.api;

import java.io.Serializable;

public class VoiceInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved instances compatible across builds.
     */
    private static final long serialVersionUID = 8001351174740948712L;
    private long durationMs;

    private String voiceId;

    public VoiceInfo(long durationMs, String voiceId) {
        this.durationMs = durationMs;
        this.voiceId = voiceId;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

}
