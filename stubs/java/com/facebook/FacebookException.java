/* Part of the stand-in for the Facebook SDK (com.facebook), which is not served: a failed call. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
