package com.bytedance.ttgame.module.screenrecord.api;

public interface ScreenRecordCallback {

    /** The user's answer to the capture permission. */
    void onPrepareResult(boolean result);

    /** The outcome of a recording: when it failed to start, or once it stopped. */
    void onResult(ScreenRecordResult screenRecordResult);
}
