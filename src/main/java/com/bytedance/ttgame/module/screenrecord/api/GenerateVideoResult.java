/*
 * An immutable outcome delivered through GenerateVideoCallback: an error code and message, the
 * roundId, and the videos that were made. The getters return the stored values, and the list is
 * kept as the same reference that the constructor received.
 */
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

/** error is 0 for success. */
public class GenerateVideoResult {
    private final int error;
    private final String errorMsg;
    private final String roundId;
    private final List<ConvertResult> videos;

    public GenerateVideoResult(int error, String errorMsg, String roundId,
            List<ConvertResult> videos) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.roundId = roundId;
        // The list is not copied, so later changes the caller makes to it show through getVideos.
        this.videos = videos;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRoundId() {
        return roundId;
    }

    public List<ConvertResult> getVideos() {
        return videos;
    }
}
