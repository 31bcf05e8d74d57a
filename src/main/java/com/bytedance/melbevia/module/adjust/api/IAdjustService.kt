package com.bytedance.melbevia.module.adjust.api

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.melbevia.framework.module.spi.IService
import org.json.JSONObject

/**
 * One service for both Adjust and Firebase calls. Only onEventWithAdjust takes nullable arguments;
 * every other parameter is non-null. The remote config getters return non-null String, Boolean,
 * Long and Double, so they cannot return null to mark a missing key. The only way to supply
 * fallback values is setFirebaseRemoteConfigDefaults.
 */
interface IAdjustService: IService {
    /**
     * 获取Adjust 的 adid
     */
    val adid: String

    /**
     * 向Adjust发送事件的方法
     */
    fun onEventWithAdjust(event: String?, token: String?, params: JSONObject?)

    /**
     * 将 Deep Link 的 uri 交给 Adjust 处理
     *
     * @param uri 广告链的url
     */
    fun appWillOpenUrl(uri: Uri, context: Context)

    /**
     * 更新adjust的pushToken到adjust中
     * @param token pushToken
     * @param context context
     */
    fun setPushToken(token: String, context: Context)

    /**
     * Firebase 相关
     * 发送 firebase 事件
     *
     * @param event   firebase事件名
     * @param params  bundle
     * @param context context
     */
    fun sendAnalyticsEvent(context: Context, event: String, params: Bundle)

    /**
     * 发送支付打点事件
     *
     * @param event    事件名
     * @param value    金额
     * @param currency 货币
     */
    fun sendPayAnalyticsEvent(context: Context, event: String, value: Float, currency: String)

    /**
     * Firebase 远程配置相关接口，配置默认参数
     *
     * @param defaultConfig 远程配置默认参数
     */
    fun setFirebaseRemoteConfigDefaults(defaultConfig: JSONObject)

    /**
     * 获取对应key下的远程配置值
     */
    fun getFirebaseRemoteConfigBooleanValueForKey(key: String): Boolean

    /**
     * 获取对应key下的远程配置值
     */
    fun getFirebaseRemoteConfigStringValueForKey(key: String): String

    /**
     * 获取对应key下的远程配置值
     */
    fun getFirebaseRemoteConfigLongValueForKey(key: String): Long

    /**
     * 获取对应key下的远程配置值
     */
    fun getFirebaseRemoteConfigDoubleValueForKey(key: String): Double
}
