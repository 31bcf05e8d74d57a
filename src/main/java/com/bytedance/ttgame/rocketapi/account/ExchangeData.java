package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The open id and access token that a login code was exchanged for. */
@Keep
public class ExchangeData {
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @SerializedName("access_token")
    public String accessToken;
}
