/*
 * Post-processing error codes; OTHER_ERROR is the only constant, and it yields -1.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public enum PostProcessError {
    OTHER_ERROR(-1);

    private final int code;

    PostProcessError(int code) {
        this.code = code;
    }

    public int toCode() {
        return code;
    }
}
