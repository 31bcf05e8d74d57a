package com.bytedance.ttgame.module.screenrecord.api;

/** State of one video download; sizes in bytes, progress from 0 to 100. */
public class VideoStatusInfo {
    private final String vid;
    private final int status;
    private final int progress;
    private final String url;
    private final String filePath;
    private final String errorMsg;
    private final int errorCode;
    private final long downloadedSize;
    private final long totalSize;

    public VideoStatusInfo(String vid, int status, int progress, String url, String filePath,
            String errorMsg, int errorCode, long downloadedSize, long totalSize) {
        this.vid = vid;
        this.status = status;
        this.progress = progress;
        this.url = url;
        this.filePath = filePath;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public String getVid() {
        return vid;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
