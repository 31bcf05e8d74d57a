package com.bytedance.ttgame.sdk.module.account.api;

/** The age gate's result: true when the user may go on. */
public interface IAgeGateCallback {
    void onResult(boolean result);
}
