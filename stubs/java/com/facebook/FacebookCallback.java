/* Part of the stand-in for the Facebook SDK (com.facebook), which is not served: the answer of a login. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
