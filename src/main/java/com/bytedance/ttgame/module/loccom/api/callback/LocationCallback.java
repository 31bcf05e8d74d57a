/*
 * Delivers one asynchronous result: onSuccess with the value, or onFailed with a numeric code and
 * a message.
 */
package com.bytedance.ttgame.module.loccom.api.callback;

public interface LocationCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
