/*
 * Stand-in for the maker's downloader library (com.ss.android.socialbase.downloader), which is not
 * served: the state of one download. Status: -3 running, -2 paused, -4 cancelled, 3 done,
 * 4 failed (0 is what Downloader.getStatus answers for an id it does not hold).
 */
package com.ss.android.socialbase.downloader.model;

import java.util.List;

public class DownloadInfo {
    public static final int STATUS_RUNNING = -3;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_CANCELED = -4;
    public static final int STATUS_SUCCEED = 3;
    public static final int STATUS_FAILED = 4;

    private final int id;
    private final String url;
    private final List<String> backUpUrls;
    private final String name;
    private final String savePath;
    volatile String connectionUrl;
    volatile int status;
    volatile long curBytes;
    volatile long totalBytes;

    DownloadInfo(int id, String url, List<String> backUpUrls, String name, String savePath) {
        this.id = id;
        this.url = url;
        this.backUpUrls = backUpUrls;
        this.name = name;
        this.savePath = savePath;
        this.connectionUrl = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** The url being (or last) fetched: the task's own, or a backup one after it failed. */
    public String getConnectionUrl() {
        return connectionUrl;
    }

    /** The first backup url, or "" when there is none. */
    public String getBackUpUrl() {
        return backUpUrls.isEmpty() ? "" : backUpUrls.get(0);
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return savePath + "/" + name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDownloadingStatus() {
        return status == STATUS_RUNNING;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
