/*
 * Generic outcome given to listeners; until it is set, the code defaults to success.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class Result<T>{
    public int code = 0;
    public String message = "";
    public T data;
}
