/*
 * Declares the one form POST that binds a third-party account to the logged-in user and returns a
 * Call of UserInfoResponse.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/** Connects (binds) a third-party account to the logged-in user. */
public interface ConnectApi {
    /**
     * Every form field value in params is a Long. The caller runs the returned Call itself, either
     * synchronously or by enqueueing it.
     */
    @FormUrlEncoded
    @POST("sdk/bind/connect")
    Call<UserInfoResponse> bindConnect(@AddCommonParam boolean verify, @FieldMap Map<String, Long> params);
}
