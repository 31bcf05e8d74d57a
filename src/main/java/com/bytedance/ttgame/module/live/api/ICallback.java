/*
 * Outcome of a live call: the typed data on success, or a LiveResult on failure.
 */
package com.bytedance.ttgame.module.live.api;

public interface ICallback<T> {

    void onSuccess(T data);

    void onFailed(LiveResult result);
}
