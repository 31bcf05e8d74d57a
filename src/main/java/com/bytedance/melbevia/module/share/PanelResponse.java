package com.bytedance.melbevia.module.share;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The server's answer for a share panel: code 0 with the panel's channels, or an error. */
public class PanelResponse {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    Data data;

    static class Data {
        @SerializedName("panel_id")
        String panelId;
        @SerializedName("channels")
        List<String> channels;
    }
}
