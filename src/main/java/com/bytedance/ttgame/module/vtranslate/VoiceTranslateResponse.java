package com.bytedance.ttgame.module.vtranslate;

import com.google.gson.annotations.SerializedName;

/**
 * A voice-to-text answer: code 0 is success, with the text.
 */
public class VoiceTranslateResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("text")
        public String text;
    }
}
