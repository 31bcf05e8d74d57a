package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The answer of relation/auth/permission: whether the friend chain of a platform is open. */
@Keep
public class ChainPermissionResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    @Keep
    public static class Data {
        @SerializedName("has_permission")
        public boolean hasPermission;
    }
}
