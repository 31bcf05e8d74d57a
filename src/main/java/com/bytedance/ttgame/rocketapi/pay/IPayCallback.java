/*
 * Generic callback; onSuccess and onFailed both receive a result of type T.
 */
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
