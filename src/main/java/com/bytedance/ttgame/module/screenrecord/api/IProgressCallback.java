package com.bytedance.ttgame.module.screenrecord.api;

public interface IProgressCallback {

    /** Progress from 0 to 1 of the video aliasId. */
    void onResult(int error, String message, String aliasId, float progress);
}
