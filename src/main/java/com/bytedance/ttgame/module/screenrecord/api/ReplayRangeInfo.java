package com.bytedance.ttgame.module.screenrecord.api;

/** A range of the recording, in seconds from its start. */
public class ReplayRangeInfo {
    private final float startTime;
    private final float endTime;

    public ReplayRangeInfo(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
