/*
 * Declares the two HTTP calls behind the cookie switch setting: a GET that reads it using query
 * parameters, and a form-encoded POST that writes it using body fields. Both return a CookieInfo
 * call for the caller to enqueue.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap

interface CookieApi {
    @GET("/gsdk/misc/get_user_parameter")
    fun queryCookieSwitchStatus(
            @AddCommonParam addCommonPara: Boolean = true,
            @QueryMap queryMap: Map<String,Any>):Call<CookieInfo>

    @FormUrlEncoded
    @POST("/gsdk/misc/update_user_parameter")
    fun modifyCookieSwitchStatus(
            @AddCommonParam addCommonPara: Boolean = true,
            @FieldMap fieldMap: Map<String, Any>
    ): Call<CookieInfo>
}
