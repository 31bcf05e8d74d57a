/*
 * Stand-in for the maker's downloader library (com.ss.android.socialbase.downloader), which is not
 * served: the listener of one download; each method does nothing until overridden.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class AbsDownloadListener {

    public void onStart(DownloadInfo entity) {
    }

    public void onProgress(DownloadInfo entity) {
    }

    public void onPause(DownloadInfo entity) {
    }

    public void onCanceled(DownloadInfo entity) {
    }

    public void onSuccessed(DownloadInfo entity) {
    }

    public void onFailed(DownloadInfo entity, BaseException e) {
    }
}
