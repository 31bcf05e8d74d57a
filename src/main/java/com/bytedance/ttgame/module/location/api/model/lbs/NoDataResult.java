package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Success of a call that returns no data (report, delete): the server's code and message.
 */
public class NoDataResult {
    public int code;
    public String message;

    public NoDataResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
