/*
 * Reports the progress and final result of creative video generation.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface GenerateVideoCallback {

    /** Progress from 0 to 1. */
    void onProgress(float progress);

    void onResult(GenerateVideoResult generateVideoResult);
}
