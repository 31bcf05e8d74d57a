/*
 * Fetches remote settings over HTTP and turns the reply into the settings library's Response.
 * request builds a client for the server URL, runs the call synchronously and passes a successful
 * body to constructSettingsData, which wraps the settings and vid_info maps in JSON objects.
 * Network errors, non-success messages and parse failures all end in a Response with success false
 * instead of an exception.
 */
package com.bytedance.melbevia.module.adjust.settings

import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.melbevia.framework.module.spi.ServiceManager
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants
import optional.adjust.SettingsResponse
import org.json.JSONException
import org.json.JSONObject

class AdjustSettingsRequestServiceImpl : RequestService {
    override fun request(): Response {
        val retrofit: IRetrofitService =
            ServiceManager.get().getService(IRetrofitService::class.java)
        val call = retrofit.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(AdjustSettingsApi::class.java).fetchSettings(true)
        var d: SettingsResponse? = null
        try {
            // execute blocks the calling thread, and any thrown exception leaves d null, which
            // sends control to the failed branch below.
            d = call.execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val response = if (d?.isSuccess() == true) {
            // constructSettingsData returns null only when data is null, so a success reply
            // without data yields a failed Response.
            d.constructSettingsData() ?: Response().apply {
                success = false
            }
        } else {
            Response().apply {
                success = false
            }
        }
        return response
    }

    private fun SettingsResponse.constructSettingsData(): Response? {
        if (data == null) {
            return null
        }
        val response = Response()
        try {
            // A missing settings map becomes an empty JSON object, so a success reply whose data
            // has no settings still counts as a success.
            val settings: JSONObject = if (data?.settings != null) {
                JSONObject(data?.settings)
            } else {
                JSONObject()
            }
            response.success = isSuccess()
            response.settingsData = SettingsData(settings, null)
            val vidInfo: JSONObject = if (data?.vidInfo != null) {
                JSONObject(data?.vidInfo)
            } else {
                JSONObject()
            }
            response.vidInfo = vidInfo
        } catch (e: JSONException) {
            e.printStackTrace()
            // If wrapping either map throws JSONException, success is reset to false even when
            // settingsData was already assigned.
            response.success = false
        }
        return response
    }
}
