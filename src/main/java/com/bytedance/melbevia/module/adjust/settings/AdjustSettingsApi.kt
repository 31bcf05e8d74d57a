/*
 * Declares the GET endpoint that fetches remote settings as a SettingsResponse through a
 * Retrofit-style call.
 */
package com.bytedance.melbevia.module.adjust.settings

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import optional.adjust.SettingsResponse

interface AdjustSettingsApi {
    @GET("/service/settings/v3/")
    fun fetchSettings(@AddCommonParam addCommonPara: Boolean): Call<SettingsResponse?>
}
