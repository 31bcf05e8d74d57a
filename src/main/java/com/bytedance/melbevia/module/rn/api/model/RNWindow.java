/*
 * Gson model describing a window by type, showing state, window id, in-game id and URL, each under
 * its matching JSON key.
 */
package com.bytedance.melbevia.module.rn.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RNWindow {
    @SerializedName("type")
    public int type;
    @SerializedName("isShowing")
    public boolean isShowing;
    @SerializedName("windowId")
    public String windowId;
    @SerializedName("inGameId")
    public String inGameId;

    @SerializedName("url")
    public String url;
}
