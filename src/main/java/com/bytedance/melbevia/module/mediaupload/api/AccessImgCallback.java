package com.bytedance.melbevia.module.mediaupload.api;

/**
 * Result of accessLocalImage: the picked (and cropped) image, or why there is none.
 */
public interface AccessImgCallback {
    void onAccessSuccess(AccessImageResult result);

    void onAccessFailed(ErrorResponse error);
}
