/*
 * Generic result callback in which both success and failure deliver a value of type T.
 */
package com.bytedance.ttgame.module.cloud.api;

public interface ICloudServiceCallback<T> {
    void onSuccess(T t);
    void onFailed(T t);
}
