package com.bytedance.melbevia.module.mediaupload.api;

/**
 * Progress and result of an upload. extra is the request's "extra" value, handed back so that
 * concurrent uploads can be told apart.
 */
public interface UploadImgCallback {
    void onUploadSuccess(UploadImageResult result, String extra);

    void onUploading(long progress, String extra);

    void onUploadFailed(ErrorResponse error, String extra);
}
