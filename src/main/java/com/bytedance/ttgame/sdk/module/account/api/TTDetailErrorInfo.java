package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** The error behind a failed account call: the SDK's code and message, and the server's. */
@Keep
public class TTDetailErrorInfo {
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public TTDetailErrorInfo(int errorCode, String errorMsg, int detailErrorCode, String detailErrorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.detailErrorCode = detailErrorCode;
        this.detailErrorMsg = detailErrorMsg;
    }
}
