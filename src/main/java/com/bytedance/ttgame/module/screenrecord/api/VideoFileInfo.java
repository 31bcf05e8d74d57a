package com.bytedance.ttgame.module.screenrecord.api;

/** A video to download: its url and vid, and the file it goes to. */
public class VideoFileInfo {
    private final String url;
    private final String vid;
    private final String parentPath;
    private final String fileName;

    public VideoFileInfo(String url, String vid, String parentPath, String fileName) {
        this.url = url;
        this.vid = vid;
        this.parentPath = parentPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getFileName() {
        return fileName;
    }
}
