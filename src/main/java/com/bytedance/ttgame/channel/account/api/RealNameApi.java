/*
 * Posts the form fields of params to the real-name verification endpoint and parses the answer as
 * a VerifyResponse, whose code 0 means success.
 */
package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.account.pojo.VerifyResponse;

import java.util.Map;

/** The gsdk server's real-name verification. */
public interface RealNameApi {
    @FormUrlEncoded
    @POST("gsdk/account/real_name_verify")
    Call<VerifyResponse> realNameVerify(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);
}
