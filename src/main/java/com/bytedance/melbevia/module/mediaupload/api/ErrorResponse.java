package com.bytedance.melbevia.module.mediaupload.api;

/**
 * A failed media call: one of the MEDIA_* codes of Models.kt and its message.
 */
public class ErrorResponse {
    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse(code=" + code + ", message=" + message + ")";
    }
}
