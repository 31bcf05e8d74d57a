package com.bytedance.ttgame.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The code and message that every SDK server answer carries; code 0 is success. */
@Keep
public class BaseResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
