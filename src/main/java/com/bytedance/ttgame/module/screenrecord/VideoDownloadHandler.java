/*
 * Adapts a download task to the screen-record callback API. The constructor builds and subscribes
 * one task; start and delete act on it; status converts each downloader report into a
 * VideoStatusInfo before it reaches the current callback. The listener is attached once, before
 * any start, so no report is lost on the handler's side. A callback subscribed only after start
 * misses the reports sent before it was set, including the immediate failure when there is no
 * downloader. All later calls share the same task and the volatile callback field.
 */
package com.bytedance.ttgame.module.screenrecord;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo;
import com.bytedance.melbevia.module.download.api.ErrorCode;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.module.download.api.IDownloadTask;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.screenrecord.api.IDownloadCallback;
import com.bytedance.ttgame.module.screenrecord.api.IVideoDownloadHandler;
import com.bytedance.ttgame.module.screenrecord.api.VideoFileInfo;
import com.bytedance.ttgame.module.screenrecord.api.VideoStatusInfo;

import java.io.File;

/**
 * The download of one video file (its url into parentPath/fileName; the vid is the task's key),
 * through the SDK's downloader (IDownloadService). Its reports reach the one callback subscribed
 * at the time: a start, pause or progress as a progress, and success, failure and deletion. With no
 * downloader in the app, a start fails at once and nothing is known of the download.
 */
class VideoDownloadHandler implements IVideoDownloadHandler {
    private static final String TAG = ScreenRecordService.TAG;

    /**
     * Supplies vid and url for every status report, so each report carries this file's identity
     * whatever the downloader's info holds.
     */
    private final VideoFileInfo file;
    /**
     * Null when no download service is registered or the service returned no task; every use of it
     * is guarded by a null check.
     */
    private final IDownloadTask task;
    /**
     * Volatile because subscribe and unSubscribe may run on a different thread from the
     * downloader's events; every reader copies it into a local first.
     */
    private volatile IDownloadCallback callback;

    VideoDownloadHandler(Context context, VideoFileInfo file) {
        this.file = file;
        IDownloadService downloader = ModuleManager.INSTANCE.getService(IDownloadService.class);
        // orNull turns an empty parent path, file name or vid into null, so the builder never
        // receives an empty string for them.
        task = downloader == null ? null : downloader.obtainDownloadTask(
                new DownloadConfig.Builder(context, file.getUrl())
                        .setFilePath(orNull(file.getParentPath()))
                        .setFileName(orNull(file.getFileName()))
                        .setTaskKey(orNull(file.getVid()))
                        .build());
        if (task != null) {
            task.subscribe(new IDownloadListener() {
                @Override
                public void onStart(DownloadStatusInfo statusInfo) {
                    // Read once into a local so that an unSubscribe between the null check and the
                    // call cannot cause a NullPointerException.
                    IDownloadCallback to = callback;
                    if (to != null) {
                        to.onProgress(status(statusInfo));
                    }
                }

                @Override
                public void onPause(DownloadStatusInfo statusInfo) {
                    // A pause reaches the callback as progress; the callback can tell it apart
                    // only by the status value carried in the info.
                    onStart(statusInfo);
                }

                @Override
                public void onProgress(DownloadStatusInfo statusInfo) {
                    // Progress is also routed through onStart, so start, pause and progress all
                    // end in the callback's onProgress.
                    onStart(statusInfo);
                }

                @Override
                public void onDelete(DownloadStatusInfo statusInfo) {
                    IDownloadCallback to = callback;
                    if (to != null) {
                        to.onDeleted(status(statusInfo));
                    }
                }

                @Override
                public void onSuccess(DownloadStatusInfo statusInfo) {
                    IDownloadCallback to = callback;
                    if (to != null) {
                        to.onSuccess(status(statusInfo));
                    }
                }

                @Override
                public void onFailed(DownloadStatusInfo statusInfo) {
                    IDownloadCallback to = callback;
                    if (to != null) {
                        to.onFailed(status(statusInfo));
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        // With a task, start itself reports nothing; any outcome arrives later through the
        // listener.
        if (task != null) {
            task.start();
            return;
        }
        Log.w(TAG, "no downloader: " + file.getUrl() + " is not downloaded");
        // Only a callback subscribed before this call hears the failure, and it hears it
        // synchronously on the caller's thread.
        IDownloadCallback to = callback;
        if (to != null) {
            // Status, progress and both sizes are 0 and the path is empty, since no download
            // exists to report them.
            to.onFailed(new VideoStatusInfo(file.getVid(), 0, 0, file.getUrl(), "",
                    "no downloader in the app", ErrorCode.ERROR_UNKNOWN, 0, 0));
        }
    }

    @Override
    public void delete() {
        if (task != null) {
            // Without a task this does nothing, and no onDeleted is sent.
            task.delete(true);
        }
    }

    @Override
    public void subscribe(IDownloadCallback callback) {
        // Replaces any earlier callback, so only one callback receives reports at a time.
        this.callback = callback;
    }

    @Override
    public void unSubscribe() {
        // Later events are dropped silently; the download itself is neither paused nor deleted.
        callback = null;
    }

    @Override
    public VideoStatusInfo queryDownloadInfo() {
        // Returns null both when there is no task and when the downloader has no info to give.
        DownloadStatusInfo statusInfo = task == null ? null : task.queryDownloadInfo();
        return statusInfo == null ? null : status(statusInfo);
    }

    private VideoStatusInfo status(DownloadStatusInfo info) {
        // Joins the directory and the name when a name is known; for example, filePath /sdcard/v
        // with fileName a.mp4 gives /sdcard/v/a.mp4. With no name, the path is used as it is.
        String path = TextUtils.isEmpty(info.getFileName()) ? info.getFilePath()
                : new File(info.getFilePath(), info.getFileName()).getPath();
        // The vid and url come from this handler's file, not from the downloader; the cast narrows
        // the progress to an int.
        return new VideoStatusInfo(file.getVid(), info.getStatus(), (int) info.getProgress(), file.getUrl(), path,
                info.getErrorMsg(), info.getErrorCode(), info.getDownloadedSize(), info.getTotalSize());
    }

    private static String orNull(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both map to null; any other text, even
        // one made only of spaces, is kept.
        return TextUtils.isEmpty(text) ? null : text;
    }
}
