package com.bytedance.melbevia.module.mediaupload.api;

/**
 * Result of fetching one image's address; extra is the request's extra, handed back.
 */
public interface DownloadImgCallback {
    void onDownloadSuccess(DownLoadImageResult result, String extra);

    void onDownloadFailed(ErrorResponse error, String extra);
}
