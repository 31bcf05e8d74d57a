/*
 * An immutable result delivered through SampleCutResultCallback: an error code and message plus
 * the output paths. The clip list is kept as the same reference that the constructor received, and
 * it is not copied.
 */
package com.bytedance.ttgame.module.screenrecord.api;

import java.util.List;

/** The clips cut from the ranges, in their order, and the video merged from them. */
public class SampleCutResult {
    private final int error;
    private final String errorMsg;
    private final List<String> clipVideoPathList;
    private final String mergedVideoPath;

    /**
     * Nothing ties the clip list to the merged path, so either one can be set or null on its own.
     */
    public SampleCutResult(int error, String errorMsg, List<String> clipVideoPathList,
            String mergedVideoPath) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.clipVideoPathList = clipVideoPathList;
        this.mergedVideoPath = mergedVideoPath;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<String> getClipVideoPathList() {
        return clipVideoPathList;
    }

    public String getMergedVideoPath() {
        return mergedVideoPath;
    }
}
