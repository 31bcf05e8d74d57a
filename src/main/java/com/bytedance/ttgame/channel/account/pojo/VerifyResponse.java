package com.bytedance.ttgame.channel.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The gsdk server's answer to a real-name verification. */
@Keep
public class VerifyResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
