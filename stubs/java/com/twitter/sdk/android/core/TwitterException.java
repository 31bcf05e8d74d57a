/* Part of the stand-in for the Twitter Kit (com.twitter.sdk.android.core), which is not served: a failed kit call. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
