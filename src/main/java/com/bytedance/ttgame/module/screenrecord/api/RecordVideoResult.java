/*
 * An immutable pair of a source video path and an error code, delivered through
 * GetRecordVideoCallback; neither value is checked.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public class RecordVideoResult {
    private final String videoPath;
    private final int error;

    public RecordVideoResult(String videoPath, int error) {
        this.videoPath = videoPath;
        this.error = error;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getError() {
        return error;
    }
}
