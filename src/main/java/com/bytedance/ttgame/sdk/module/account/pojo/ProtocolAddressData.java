package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Where the user agreement and the privacy policy are published. */
@Keep
public class ProtocolAddressData {
    @SerializedName("user_agreement_url")
    public String userAgreementUrl;
    @SerializedName("privacy_policy")
    public String privacyPolicy;
}
