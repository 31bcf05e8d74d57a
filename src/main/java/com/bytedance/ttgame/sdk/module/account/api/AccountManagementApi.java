/*
 * Declares endpoints for binding, unbinding and changing linked accounts and phone numbers, and
 * for listing and logging out devices, as annotated Retrofit-style methods that each return
 * LiveData of ApiResponse. Every method takes the @AddCommonParam verify flag plus a HashMap of
 * parameters. The map is sent as form fields for the POST methods and as query parameters for the
 * single GET.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.HashMap;

public interface AccountManagementApi {
    @FormUrlEncoded
    @POST("sdk/bind/do_v3")
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@AddCommonParam boolean verify, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/bind/do")
    LiveData<ApiResponse<UserInfoResponse>> bindPhone(@AddCommonParam boolean verify, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/bind/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unBind(@AddCommonParam boolean verify, @FieldMap HashMap<String, Object> params);

    /**
     * The Object payload leaves the device list untyped here, so the observer has to interpret the
     * response body itself.
     */
    @GET("sdk/account/logon_device")
    LiveData<ApiResponse<Object>> queryDeviceInfos(@AddCommonParam boolean verify, @QueryMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/logout_v2")
    LiveData<ApiResponse<Object>> logoutDevice(@AddCommonParam boolean verify,@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/mobile/change")
    LiveData<ApiResponse<UserInfoResponse>> RebindPhone(@AddCommonParam boolean verify, @FieldMap HashMap<String, Object> params);

}
