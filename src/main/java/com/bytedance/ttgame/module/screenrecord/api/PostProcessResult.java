/*
 * An immutable post-processing outcome delivered through PostProcessCallback. It holds a success
 * flag and a separate error code, a message, the roundId, and the videos, kept as the same list
 * reference that was passed in.
 */
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

/** succ is 0 for success; id is the roundId the videos belong to. */
public class PostProcessResult {
    private final int succ;
    private final int error;
    private final String errorMsg;
    private final String id;
    private final List<ConvertResult> videos;

    /**
     * The constructor takes succ first and error second, both as ints, so swapping them compiles
     * without any warning.
     */
    public PostProcessResult(int succ, int error, String errorMsg, String id,
            List<ConvertResult> videos) {
        this.succ = succ;
        this.error = error;
        this.errorMsg = errorMsg;
        this.id = id;
        this.videos = videos;
    }

    public int getSucc() {
        return succ;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getId() {
        return id;
    }

    public List<ConvertResult> getVideos() {
        return videos;
    }
}
