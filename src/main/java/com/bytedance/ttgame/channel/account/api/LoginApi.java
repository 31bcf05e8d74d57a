/*
 * Declares the gsdk server's login, token exchange and logout endpoints as Retrofit-style calls.
 * Each one posts the entries of params as form fields, with a boolean passed through
 * @AddCommonParam. Login and logout both answer with SdkUserInfo.
 */
package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;

import java.util.Map;

/** The gsdk server's channel account endpoints. */
public interface LoginApi {
    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/account/exchange_token")
    Call<ExchangeTokenResponse> exchangeAccessToken(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    /**
     * The answer is the same SdkUserInfo type that login returns.
     */
    @FormUrlEncoded
    @POST("gsdk/account/logout")
    Call<SdkUserInfo> logout(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);
}
