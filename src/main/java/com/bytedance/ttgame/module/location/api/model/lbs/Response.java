package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * The body of a location server answer: code 0 is success, message, and the data if any.
 */
public class Response<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
