/*
 * Generic callback whose success and failure hooks both receive a result of type T.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
