package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** The answer to exchanging a login code for an access token. */
@Keep
public class ExchangeTokenResponse {
    public int code;
    public String message;
    public ExchangeData data;

    public boolean isSuccess() {
        return code == 0;
    }
}
