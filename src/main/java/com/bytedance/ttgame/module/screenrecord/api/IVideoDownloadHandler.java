package com.bytedance.ttgame.module.screenrecord.api;

/**
 * Download of one video file, as obtained from IScreenRecordService.obtainDownloadHandler.
 */
public interface IVideoDownloadHandler {

    void start();

    void delete();

    void subscribe(IDownloadCallback callback);

    void unSubscribe();

    /** Current state of the download, or null when nothing is known about it. */
    VideoStatusInfo queryDownloadInfo();
}
