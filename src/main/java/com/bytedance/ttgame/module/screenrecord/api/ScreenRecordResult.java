package com.bytedance.ttgame.module.screenrecord.api;

/** succ is 0 for success; error holds the error code otherwise. */
public class ScreenRecordResult {
    private final int succ;
    private final int error;

    public ScreenRecordResult(int succ, int error) {
        this.succ = succ;
        this.error = error;
    }

    public int getSucc() {
        return succ;
    }

    public int getError() {
        return error;
    }
}
