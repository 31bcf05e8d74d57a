/*
 * Sends minors-limit requests asynchronously and reports each outcome through an IMinorsCallback.
 * Every function builds a fresh Retrofit on GSDK_SERVER_URL, creates the IMinorsApi proxy and
 * enqueues one call. The deprecated pair also sends uniqueId from IGameSdkConfigService and a
 * server id, and the v2 pair sends only country. Setters report success with null and getters with
 * body.data. A transport failure maps to code -1, and any other failure maps to the body's code
 * and message, falling back to -1 and "unknown message".
 */
@file:JvmName("MinorsLimitImpl")

package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants

/**
 * 设置游戏限制
 * @serverId 区服信息
 * @content 原样上传的内容
 */
@Deprecated(message = "since:3.1.0.0版本")
fun setMinorLimit(country: String, serverId: String, content: String, callback: IMinorsCallback?) {
    // !! throws at once if IRetrofitService is not registered. A new Retrofit instance is created
    // on every call rather than reused.
    val minorsApi = ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IMinorsApi::class.java)
    // This also throws if IGameSdkConfigService is missing. uniqueId is sent as the sdk_open_id
    // field.
    val uniqueId = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId
    // enqueue returns immediately and the result arrives later in one of the two overrides. The
    // request is sent even when callback is null, but its result is then discarded.
    minorsApi.setMinorsLimit(country, uniqueId, serverId, content).enqueue(object : Callback<MinorsLimitResponse> {
        override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
            // A network or conversion failure always reports -1, and the message may be null if
            // the throwable has none.
            callback?.onFailed(-1, t?.localizedMessage)
        }

        override fun onResponse(call: Call<MinorsLimitResponse>?, response: SsResponse<MinorsLimitResponse>?) {
            // A null response or null body falls to the else branch and yields onFailed(-1,
            // "unknown message").
            val body = response?.body()
            // Comparing with true treats a null body the same as an unsuccessful one.
            if (body?.isSuccess() == true) {
                callback?.onSuccess(null)
            } else {
                // For example, a body with code 5 and a null message reports onFailed(5, "unknown
                // message").
                callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
            }
        }
    })
}

/**
 * 获取游戏限制
 */
@Deprecated(message = "since:3.1.0.0版本")
fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback?) {
    // The setup matches setMinorLimit, with the same !! failure when a service is missing.
    val minorsApi = ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IMinorsApi::class.java)
    val uniqueId: String = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId
    minorsApi.getMinorsLimit(country, uniqueId, serverId).enqueue(object : Callback<MinorsLimitResponse> {
        override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
            callback?.onFailed(-1, t?.localizedMessage)
        }

        override fun onResponse(call: Call<MinorsLimitResponse>?, response: SsResponse<MinorsLimitResponse>?) {
            val body = response?.body()
            if (body?.isSuccess() == true) {
                // body is known to be non-null here, and data is passed on as is, so it may be
                // null.
                callback?.onSuccess(body.data)
            } else {
                callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
            }
        }
    })
}

/**
 * 获取游戏限制
 */
fun getV2MinorLimit(country: String, callback: IMinorsCallback?) {
    // This v2 lookup sends no uniqueId or server id, only country.
    val minorsApi = ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IMinorsApi::class.java)
    // Failure and response handling match the deprecated getter.
    minorsApi.getV2MinorsLimit(country).enqueue(object : Callback<MinorsLimitResponse> {
        override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
            callback?.onFailed(-1, t?.localizedMessage)
        }

        override fun onResponse(call: Call<MinorsLimitResponse>?, response: SsResponse<MinorsLimitResponse>?) {
            val body = response?.body()
            if (body?.isSuccess() == true) {
                // The getter hands the server's data to the callback.
                callback?.onSuccess(body.data)
            } else {
                callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
            }
        }
    })
}

/**
 * 设置游戏限制
 * @content 原样上传的内容
 */
fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) {
    // Same setup as the other functions. content is posted unchanged as a form field.
    val minorsApi = ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IMinorsApi::class.java)
    // Sends only country and content, the v2 counterpart of setMinorLimit.
    minorsApi.setV2MinorsLimit(country, content).enqueue(object : Callback<MinorsLimitResponse> {
        override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
            callback?.onFailed(-1, t?.localizedMessage)
        }

        override fun onResponse(call: Call<MinorsLimitResponse>?, response: SsResponse<MinorsLimitResponse>?) {
            val body = response?.body()
            if (body?.isSuccess() == true) {
                // As with the other setter, success carries no payload.
                callback?.onSuccess(null)
            } else {
                callback?.onFailed(body?.code ?: -1, body?.message ?: "unknown message")
            }
        }
    })
}
