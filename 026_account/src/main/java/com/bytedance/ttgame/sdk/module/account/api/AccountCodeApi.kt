package com.bytedance.ttgame.sdk.module.account.api

import account.tt_sdk_account.AccountCodeResponse
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import g.wrapper.baselib.ttnet.RetrofitCall
import g.wrapper.baselib.ttnet.Request
import g.wrapper.baselib.ttnet.AddCommonParam
import g.wrapper.baselib.ttnet.FieldMap
import g.wrapper.baselib.ttnet.FormUrlEncoded
import g.wrapper.baselib.ttnet.GET
import g.wrapper.baselib.ttnet.POST

interface AccountCodeApi {
    @FormUrlEncoded
    @POST("sdk/account/account_code/create")
    fun createAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String?, Any?>
    ): RetrofitCall<AccountCodeResponse>

    @GET("sdk/account/account_code/query")
    fun queryAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @Request params: Map<String?, Any?>
    ): RetrofitCall<AccountCodeResponse?>

    @FormUrlEncoded
    @POST("sdk/account/account_code/password/change")
    fun modifyAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String?, Any?>
    ): RetrofitCall<AccountCodeResponse>

    @FormUrlEncoded
    @POST("sdk/account/account_code/login")
    fun LoginAccountCode(
        @AddCommonParam withCommonParams: Boolean,
        @FieldMap params: Map<String?, Any?>
    ): RetrofitCall<UserInfoResponse?>
}
