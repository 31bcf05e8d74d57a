package com.bytedance.melbevia.module.mediaupload.api;

/**
 * Where an uploaded image can be fetched (the "data" of the server's answer).
 */
public class DownLoadImageResult {
    private final String url;

    public DownLoadImageResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "DownLoadImageResult(url=" + url + ")";
    }
}
