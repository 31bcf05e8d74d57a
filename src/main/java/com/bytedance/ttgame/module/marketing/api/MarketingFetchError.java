package com.bytedance.ttgame.module.marketing.api;

/** Why a marketing request failed. */
public class MarketingFetchError {
    private final int code;
    private final String message;

    public MarketingFetchError(int code, String message) {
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
