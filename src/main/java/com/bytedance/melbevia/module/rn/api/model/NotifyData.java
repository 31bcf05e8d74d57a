/*
 * Gson model pairing an id with a nested Notify payload of custom text, type and count; the
 * constructor creates an empty Notify so the notify field starts non-null.
 */
package com.bytedance.melbevia.module.rn.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NotifyData {
    @SerializedName("id")
    public String id;

    @Keep
    public static class Notify {
        @SerializedName("custom")
        public String custom;

        @SerializedName("type")
        public int type;

        @SerializedName("count")
        public int count;
    }
    @SerializedName("notify")
    public Notify notify;

    public NotifyData(){
        notify = new Notify();
    }
}
