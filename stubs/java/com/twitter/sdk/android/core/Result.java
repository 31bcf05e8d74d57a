/* Part of the stand-in for the Twitter Kit (com.twitter.sdk.android.core), which is not served: a successful answer's data. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
