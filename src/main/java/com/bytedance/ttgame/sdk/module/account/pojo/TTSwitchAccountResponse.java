package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;

/** The outcome of switching the passport session to a history account ("success" or "fail"). */
@Keep
public class TTSwitchAccountResponse {
    public String message;
    public Data data;
    public TTDetailErrorInfo detailErrorInfo;

    @Keep
    public class Data {
        public int error_code;
        public String description;
        public String captcha;
    }

    @Override
    public String toString() {
        return "TTSwitchAccountResponse{message='" + message + "', error_code=" + (data != null ? data.error_code : 0) + '}';
    }
}
