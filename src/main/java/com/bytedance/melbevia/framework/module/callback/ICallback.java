/*
 * Generic callback that reports a T result as success or failure.
 */
package com.bytedance.melbevia.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T data);

    void onFailed(T data);
}
