package com.bytedance.ttgame.module.qrcode.api;

public interface IScanResultCallback {

    /** The text the code holds. */
    void onSuccess(String result);

    void onFailed(int errorCode, String errorMsg);
}
