package com.bytedance.ttgame.module.screenrecord.api;

public interface ShowOnVideoListCallback {

    /** Progress from 0 to 1. */
    void onProgress(float progress);

    void onResult(OnlineVideos onlineVideos);
}
