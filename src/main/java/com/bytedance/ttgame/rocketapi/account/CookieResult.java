/*
 * Code and message come from the constructor; status stays 0 until a caller assigns it.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class CookieResult {
    public int code;
    public String message;
    public int status;

    public CookieResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
