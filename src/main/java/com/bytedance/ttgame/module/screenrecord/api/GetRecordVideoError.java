/*
 * Error codes for looking up a recording's source video; the single constant OTHER_ERROR maps to
 * -1.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public enum GetRecordVideoError {
    OTHER_ERROR(-1);

    private final int code;

    GetRecordVideoError(int code) {
        this.code = code;
    }

    public int toCode() {
        return code;
    }
}
