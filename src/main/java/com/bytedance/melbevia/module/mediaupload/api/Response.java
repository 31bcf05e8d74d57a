package com.bytedance.melbevia.module.mediaupload.api;

/**
 * The media server's answer: code (0 is success), message, and the data of the call.
 */
public class Response<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
