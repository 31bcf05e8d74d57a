/*
 * An immutable pair, set once in the constructor, that ICallback.onFailed receives to describe a
 * failed live call.
 */
package com.bytedance.ttgame.module.live.api;

/** Why a live call failed. */
public class LiveResult {
    private final int code;
    private final String message;

    public LiveResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
