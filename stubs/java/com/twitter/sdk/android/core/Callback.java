/* Part of the stand-in for the Twitter Kit (com.twitter.sdk.android.core), which is not served: the answer of a kit call. */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
