/*
 * Receives progress and results for both postRecordProcess and fetchLastPendingHighlightVideos.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface PostProcessCallback {

    void onResult(PostProcessResult postProcessResult);

    /** Progress from 0 to 1. */
    void onProgress(float progress);
}
