/*
 * An immutable holder of an error code, a message and a list of videos. The list is kept as the
 * same reference that was passed in; it is not copied and not checked for null.
 */
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

/** error is 0 for success. */
public class OnlineVideos {
    private final int error;
    private final String errorMsg;
    private final List<ConvertResult> videoList;

    public OnlineVideos(int error, String errorMsg, List<ConvertResult> videoList) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.videoList = videoList;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ConvertResult> getVideoList() {
        return videoList;
    }
}
