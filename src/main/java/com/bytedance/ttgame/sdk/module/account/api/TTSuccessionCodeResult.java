package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** The outcome of creating, querying or changing a succession code. */
@Keep
public class TTSuccessionCodeResult {
    public int code;
    public String message;
    public TTSuccessionCodeInfo data;
    public TTDetailErrorInfo detailErrorInfo;
}
