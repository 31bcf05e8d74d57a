package com.bytedance.ttgame.rocketapi.callback;

import androidx.annotation.Keep;

/** The outcome of a successful init: code 0. */
@Keep
public class InitResult {
    public int code;
    public String message;

    public InitResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
