/*
 * Declares the HTTP endpoints for reading and writing minors limits. Setters are form-encoded
 * POSTs and getters send query parameters. The first pair identifies the user by sdk_open_id and
 * server_id, while the v2 pair sends only country. Each method returns a Call<MinorsLimitResponse>
 * that the caller must enqueue or execute.
 */
package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

/**
 * MinorsLimitImpl turns this interface into a proxy with create(IMinorsApi::class.java) on a
 * Retrofit instance built for GSDK_SERVER_URL.
 */
interface IMinorsApi {

    /**
     * 防沉迷 设置游戏限制
     */
    @FormUrlEncoded
    @POST("gsdk/payment/minors")
    fun setMinorsLimit(@Field("country") country: String?, @Field("sdk_open_id") sdk_open_id: String?, @Field("server_id") server_id: String?, @Field("content") content: String?): Call<MinorsLimitResponse>

    /**
     * 防沉迷 查询游戏限制
     */
    @GET("gsdk/payment/minors")
    fun getMinorsLimit(@Query("country") country: String, @Query("sdk_open_id") sdkOpenId: String, @Query("server_id") serverId: String): Call<MinorsLimitResponse>

    /**
     * 防沉迷V2 设置游戏限制
     */
    @FormUrlEncoded
    @POST("gsdk/v2/payment/minors")
    fun setV2MinorsLimit(@Field("country") country: String?, @Field("content") content: String?): Call<MinorsLimitResponse>

    /**
     * 防沉迷V2 查询游戏限制
     */
    @GET("gsdk/v2/payment/minors")
    fun getV2MinorsLimit(@Query("country") country: String): Call<MinorsLimitResponse>

}
