package com.bytedance.melbevia.module.voice;

import com.google.gson.annotations.SerializedName;

/**
 * A voice server answer: code 0 is success, with the voice id of an upload.
 */
public class VoiceResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("voice_id")
        public String voiceId;
    }
}
