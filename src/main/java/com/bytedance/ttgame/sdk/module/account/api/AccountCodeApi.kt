/*
 * Declares the account-code create, query, password-change and login endpoints. Each method
 * returns a Call that the caller must run, and takes a flag for the AddCommonParam annotation.
 */
package com.bytedance.ttgame.sdk.module.account.api

import account.tt_sdk_account.AccountCodeResponse
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.retrofit2.Call as RetrofitCall
import com.bytedance.retrofit2.http.QueryMap as Request
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST

interface AccountCodeApi {
    /**
     * FieldMap entries are form-encoded into the POST body.
     */
    @FormUrlEncoded
    @POST("sdk/account/account_code/create")
    fun createAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String, Any>
    ): RetrofitCall<AccountCodeResponse?>

    /**
     * Request is the QueryMap alias, so these params go in the URL query string, not in a form
     * body as with the POST methods.
     */
    @GET("sdk/account/account_code/query")
    fun queryAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @Request params: Map<String, Any>
    ): RetrofitCall<AccountCodeResponse?>

    @FormUrlEncoded
    @POST("sdk/account/account_code/password/change")
    fun modifyAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String, Any>
    ): RetrofitCall<AccountCodeResponse?>

    /**
     * Unlike the others, the login response parses as UserInfoResponse, and its Call type is
     * non-nullable.
     */
    @FormUrlEncoded
    @POST("sdk/account/account_code/login")
    fun LoginAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String, Any>
    ): RetrofitCall<UserInfoResponse>
}
