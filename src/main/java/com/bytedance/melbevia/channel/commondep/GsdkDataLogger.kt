/*
 * Sends analytics events through a platform API reached by reflection: the constructor looks up
 * the singleton, its API component and the onEvent method once, and log reuses them on every call,
 * wrapping the params in a JSONObject.
 */
package com.bytedance.melbevia.channel.commondep

import android.util.Log
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * gsdk rocket 数据上报
 */
class GsdkDataLogger : IDataLogger{
    private val rocketCnApiObj: Any
    private val logMethod: Method

    /**
     * Nothing here is caught, so construction throws when the classes or methods cannot be found.
     */
    init {
        val rocketCnClass = Class.forName("com.bytedance.ttgame.rocketapi.RocketCn")
        val getInsMethod = rocketCnClass.getDeclaredMethod("getInstance")
        val rocketCnObj = getInsMethod.invoke(rocketCnClass)
        val rocketCnApiClass = Class.forName("com.bytedance.ttgame.rocketapi.IRocketCnApi")
        val getComponentMethod = rocketCnClass.getDeclaredMethod("getComponent", Class::class.java)
        rocketCnApiObj = getComponentMethod.invoke(rocketCnObj, rocketCnApiClass)

        logMethod = rocketCnApiClass.getDeclaredMethod("onEvent",
            String::class.java,
            JSONObject::class.java)
    }

    override fun log(event: String, params: Map<String, Any>?) {
        try {
            val jsonObj = JSONObject(params ?: emptyMap<String, Any>())
            // Put after the caller's params are copied in, so it replaces any caller value under
            // the same key.
            jsonObj.put("params_for_special", "xuanwu")

            logMethod.invoke(rocketCnApiObj, event, jsonObj)
        } catch (e: Throwable) {
            Log.w("gsdk_data_logger", e.message)
        }
    }

}
