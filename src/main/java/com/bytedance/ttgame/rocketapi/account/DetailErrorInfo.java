package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** The error behind a failed account call: the SDK's code and message, and the server's. */
@Keep
public class DetailErrorInfo {
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;
}
