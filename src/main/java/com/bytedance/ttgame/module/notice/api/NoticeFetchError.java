/*
 * Carries a fetch failure's code and message, fixed in the constructor, so an error cannot change
 * after it is made.
 */
package com.bytedance.ttgame.module.notice.api;

/**
 * Why fetching the notices failed.
 */
public class NoticeFetchError {
    /**
     * Either an HTTP status, the server's own code or NoticeService.NETWORK_ERROR.
     */
    private final int code;
    private final String message;

    public NoticeFetchError(int code, String message) {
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
