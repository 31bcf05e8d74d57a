/*
 * Receives download events from VideoDownloadHandler; a start, pause or progress each arrives as
 * onProgress.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface IDownloadCallback {

    void onSuccess(VideoStatusInfo videoStatusInfo);

    void onFailed(VideoStatusInfo videoStatusInfo);

    void onProgress(VideoStatusInfo videoStatusInfo);

    void onDeleted(VideoStatusInfo videoStatusInfo);
}
