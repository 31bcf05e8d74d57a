package com.bytedance.ttgame.module.notice;

import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.google.gson.annotations.SerializedName;

/**
 * A notice answer: code 0 is success, with one page of notices.
 */
public class NoticeResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public ResponseData data;
}
