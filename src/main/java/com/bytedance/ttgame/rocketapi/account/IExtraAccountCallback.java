/*
 * Generic callback; onSuccess and onFailed both receive a result of the same type T.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IExtraAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
