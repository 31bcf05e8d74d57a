package com.bytedance.melbevia.module.mediaupload.api;

import java.util.Map;

/**
 * Result of fetching several images' addresses, uuid to address; extra is the request's extra,
 * handed back.
 */
public interface DownloadImagesCallback {
    void onDownloadSuccess(Map<String, String> result, String extra);

    void onDownloadFailed(ErrorResponse error, String extra);
}
