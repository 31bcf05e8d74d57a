/*
 * Reports monitor events through the same reflected API as GsdkDataLogger, resolving the
 * four-parameter monitorEvent method once in the constructor and invoking it on each log call
 * under the fixed SERVICE_NAME.
 */
package com.bytedance.melbevia.channel.commondep

import android.util.Log
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * gsdk rocket 监控
 */
class GsdkMonitorLogger : IMonitorLogger{
    private val rocketCnApiObj: Any
    private val monitorMethod: Method

    companion object {
        const val SERVICE_NAME = "channel_monitor"
    }

    /**
     * Not wrapped in try, so a missing class or method makes construction throw.
     */
    init {
        val rocketCnClass = Class.forName("com.bytedance.ttgame.rocketapi.RocketCn")
        val getInsMethod = rocketCnClass.getDeclaredMethod("getInstance")
        val rocketCnObj = getInsMethod.invoke(rocketCnClass)
        val rocketCnApiClass = Class.forName("com.bytedance.ttgame.rocketapi.IRocketCnApi")
        val getComponentMethod = rocketCnClass.getDeclaredMethod("getComponent", Class::class.java)
        rocketCnApiObj = getComponentMethod.invoke(rocketCnObj, rocketCnApiClass)

        monitorMethod = rocketCnApiClass.getDeclaredMethod("monitorEvent",
            String::class.java,
            JSONObject::class.java,
            JSONObject::class.java,
            JSONObject::class.java)
    }

    override fun log(event: String, status: Int, metrics: Map<String, Any>?, extras: Map<String, Any>?) {
        try {
            // The category holds a single entry mapping the event name to its status, e.g.
            // log("pay", 1) sends {"pay":1} under "channel_monitor", with null metrics or extras
            // sent as empty objects.
            val category = JSONObject().apply {
                put(event, status)
            }
            val metricsJson = JSONObject(metrics ?: emptyMap<String, Any>())
            val extrasJson = JSONObject(extras ?: emptyMap<String, Any>())

            monitorMethod.invoke(rocketCnApiObj,
                SERVICE_NAME,
                category,
                metricsJson,
                extrasJson)
        } catch (e: Exception) {
            // Failures, including exceptions raised inside the invoked method, are only logged and
            // never reach the caller.
            Log.w("gsdk_monitor_channel", e.message)
        }
    }



}
