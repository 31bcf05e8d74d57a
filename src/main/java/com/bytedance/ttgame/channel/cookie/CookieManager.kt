/*
 * Reads and updates the logged-in user's "cookie_switch" parameter and reports the outcome through
 * an optional ICallback<CookieResult>. Each method checks for a non-empty uniqueId before any
 * network work and fails straight away with -109800 if there is none. Otherwise it builds a map
 * holding the access token and the parameter name, creates CookieApi from the shared IRetrofit and
 * enqueues the call asynchronously. Server code 0 leads to onSuccess. Any other server code is
 * passed on as a failure. An unusable response becomes -1, and a transport error becomes -3000.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.melbevia.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.rocketapi.account.CookieResult

import account.tt_sdk_account.SdkLogger

object CookieManager {
    private const val TAG = "CookieManager"
    
    /**
     * Resolved on the first request, not when the object loads. The !! throws if
     * IMainInternalService is not registered by that time.
     */
    private val retrofit: IRetrofit by lazy {
        ModuleManager.getService(IMainInternalService::class.java)!!.getRetrofit()
    }

    fun queryCookieSwitchStatus(callback: ICallback<CookieResult>?) {
        SdkLogger.d(TAG, "queryCookieSwitchStatus()")
        
        // 检查用户是否已登录
        val uniqueId = ModuleManager.getService(IGameSdkConfigService::class.java)?.uniqueId
        // A missing config service makes uniqueId null through the ?. chain, so it is treated the
        // same as an empty id. In either case no request is sent.
        if (uniqueId.isNullOrEmpty()) {
            SdkLogger.d(TAG, "queryCookieSwitchStatus -> onFailure, errorMsg: not login")
            // The application context is needed here only to read the localized not-logged-in
            // message.
            val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
            callback?.onFailed(CookieResult(-109800, context.getString(R.string.gsdk_account_switch_login_toast_not_login)))
            return
        }
        
        // 准备请求参数
        val questions = HashMap<String, Any>()
        // A missing token is sent as an empty string rather than being left out, so the key is
        // always present.
        val accessToken = ModuleManager.getService(IGameSdkConfigService::class.java)?.accessToken ?: ""
        questions["access_token"] = accessToken
        // Names the user parameter the endpoint should return.
        questions["param_name"] = "cookie_switch"
        
        val call = retrofit.create(CookieApi::class.java).queryCookieSwitchStatus(true, questions)
        call.enqueue(object : Callback<CookieInfo> {
            override fun onResponse(call: Call<CookieInfo>?, response: SsResponse<CookieInfo>?) {
                SdkLogger.d(TAG, "queryCookieSwitchStatus -> onResponse, body:${response?.body()}, log_id:${response?.body()?.logId}")
                // A null response, a non-success HTTP status and an empty body all end up in the
                // same -1 "fail" result.
                if (response != null && response.isSuccessful && response.body() != null) {
                    val cookieInfo = response.body()
                    // Only code 0 counts as success. Any other code reaches onFailed with the
                    // server's own values, converted by toCookieResult.
                    if (cookieInfo.code == 0) {
                        callback?.onSuccess(cookieInfo.toCookieResult())
                    } else {
                        callback?.onFailed(cookieInfo.toCookieResult())
                    }
                } else {
                    callback?.onFailed(CookieResult(-1, "fail"))
                }
            }

            override fun onFailure(call: Call<CookieInfo>?, t: Throwable?) {
                SdkLogger.d(TAG, "queryCookieSwitchStatus -> onFailure, errorMsg:$t")
                // The message is null when the throwable or its message is null.
                val result = CookieResult(-3000, t?.message)
                callback?.onFailed(result)
            }
        })
    }

    fun modifyCookieSwitchStatus(status: Boolean, callback: ICallback<CookieResult>?) {
        SdkLogger.d(TAG, "modifyCookieSwitchStatus(status=${status})")
        
        // 检查用户是否已登录
        val uniqueId = ModuleManager.getService(IGameSdkConfigService::class.java)?.uniqueId
        if (uniqueId.isNullOrEmpty()) {
            SdkLogger.d(TAG, "modifyCookieSwitchStatus -> onFailure, errorMsg: not login")
            val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
            callback?.onFailed(CookieResult(-109800, context.getString(R.string.gsdk_account_switch_login_toast_not_login)))
            return
        }
        
        // 准备请求参数
        val questions = HashMap<String, Any>()
        val accessToken = ModuleManager.getService(IGameSdkConfigService::class.java)?.accessToken ?: ""
        questions["access_token"] = accessToken
        // The Boolean is sent as an integer form field, so status=true sends cookie_switch=1 and
        // false sends 0.
        questions["cookie_switch"] = if (status) 1 else 0
        questions["param_name"] = "cookie_switch"
        
        val call = retrofit.create(CookieApi::class.java).modifyCookieSwitchStatus(true, questions)
        call.enqueue(object : Callback<CookieInfo> {
            override fun onResponse(call: Call<CookieInfo>?, response: SsResponse<CookieInfo>?) {
                SdkLogger.d(TAG, "modifyCookieSwitchStatus -> onResponse, body:${response?.body()}, log_id:${response?.body()?.logId}")
                // Uses the same response mapping as queryCookieSwitchStatus, so callers see
                // identical codes from both methods.
                if (response != null && response.isSuccessful && response.body() != null) {
                    val cookieInfo = response.body()
                    if (cookieInfo.code == 0) {
                        callback?.onSuccess(cookieInfo.toCookieResult())
                    } else {
                        callback?.onFailed(cookieInfo.toCookieResult())
                    }
                } else {
                    callback?.onFailed(CookieResult(-1, "fail"))
                }
            }

            override fun onFailure(call: Call<CookieInfo>?, t: Throwable?) {
                SdkLogger.d(TAG, "modifyCookieSwitchStatus -> onFailure, errorMsg:$t")
                // The transport failure code -3000 matches the query path.
                val result = CookieResult(-3000, t?.message)
                callback?.onFailed(result)
            }
        })
    }
}
