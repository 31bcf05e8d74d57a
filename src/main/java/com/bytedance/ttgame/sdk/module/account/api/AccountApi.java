/*
 * Declares the account endpoints as annotated interface methods for a Retrofit-style HTTP client,
 * which builds each request from the annotations. Every method takes a verify flag marked
 * @AddCommonParam before its request parameters. Methods returning LiveData wrap the result in
 * ApiResponse so it can be observed. Methods returning Call hand back the bare response body for
 * the caller to run, as the NoUi variants of the v2 login routes do.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import account.tt_sdk_account.ConfigResponse;
import account.tt_sdk_account.SuccessionCodeResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface AccountApi {
    /**
     * Form-encoded POST: each entry of params becomes one form field, so callers must put every
     * login field into the map.
     */
    @FormUrlEncoded
    @POST("sdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    /**
     * Same response type as login but posted to the login_v2 route; loginCnNoUi targets this same
     * route without LiveData.
     */
    @FormUrlEncoded
    @POST("sdk/account/login_v2")
    LiveData<ApiResponse<UserInfoResponse>> loginCn(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/auto_login")
    LiveData<ApiResponse<UserInfoResponse>> secondLogin(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/auto_login_v2")
    LiveData<ApiResponse<UserInfoResponse>> secondLoginCn(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/visitor_login")
    LiveData<ApiResponse<UserInfoResponse>> visitorLogin(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @GET("sdk/account/visitor_status")
    LiveData<ApiResponse<VisitorStatusResponse>> visitorStatus(@AddCommonParam boolean verify);

    /**
     * Shares the login_v2 path with loginCn; returning Call lets the request run outside an
     * observed UI flow, either through execute() or enqueue().
     */
    @FormUrlEncoded
    @POST("sdk/account/login_v2")
    Call<UserInfoResponse> loginCnNoUi(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/auto_login_v2")
    Call<UserInfoResponse> secondLoginCnNoUi(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    /**
     * The leading slash resolves the path from the host root instead of the base URL path, and the
     * argument is sent as the caller_name query parameter.
     */
    @GET("/service/settings/v3/")
    Call<ConfigResponse> fetchSettings(@AddCommonParam boolean verify, @Query("caller_name") String used_ab_settings);

    @FormUrlEncoded
    @POST("/sdk/account/create_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> createCode(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    /**
     * A GET has no form body, so the code parameters travel in the query string through QueryMap.
     */
    @GET("/sdk/account/query_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> queryCode(@AddCommonParam boolean verify, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/sdk/account/change_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> changeCode(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/code_login")
    LiveData<ApiResponse<UserInfoResponse>> codeLogin(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    @GET("relation/auth/permission")
    Call<ChainPermissionResponse> hasFriendChainPermission(@AddCommonParam boolean verify,@QueryMap Map<String, Object> params);

    /**
     * Unlike the other methods, params is typed Map<String, String>, so only string values can be
     * passed here.
     */
    @FormUrlEncoded
    @POST("sdk/account/reset_guest")
    Call<ReleaseGuestResult> releaseGuest(@AddCommonParam boolean verify, @FieldMap Map<String, String> params);

}
