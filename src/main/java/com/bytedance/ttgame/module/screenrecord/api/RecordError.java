/*
 * Recording error codes; its one constant, OTHER_ERROR, converts to -1.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public enum RecordError {
    OTHER_ERROR(-1);

    private final int code;

    RecordError(int code) {
        this.code = code;
    }

    public int toCode() {
        return code;
    }
}
