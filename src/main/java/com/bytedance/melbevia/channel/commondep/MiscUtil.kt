/*
 * Process-wide helpers that look up and cache the device id through reflection and the app id from
 * an asset file, plus a package-name prefix check.
 */
package com.bytedance.melbevia.channel.commondep

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.InputStreamReader
import java.lang.reflect.Method

/**
 * Empty means not found yet; an empty result is never cached, so later calls try the lookup again.
 */
private var did: String = ""
private var appId: String = ""

fun getDeviceId(context: Context): String{
    if (did.length > 0) {
        return did
    }
    try {
        val rocketCnClass: Class<*> = Class.forName("com.bytedance.melbevia.rocketapi.RocketCn")
        val getInsMethod: Method = rocketCnClass.getDeclaredMethod("getInstance")
        val getIdMethod: Method = rocketCnClass.getDeclaredMethod("getDeviceID", Context::class.java)
        val o = getInsMethod.invoke(null)
        // Any reflection failure or a non-string result leaves did empty.
        did = (getIdMethod.invoke(o, context.applicationContext) as? String) ?: ""
    } catch (e: Exception) {

    }
    Log.d("gsdk_common_dep", "get device id: $did")
    return did
}

fun getAppId(context: Context): String{
    if (appId.length > 0) {
        return appId
    }
    try {
        context.resources.assets.open("config.json").use { ins ->
            val gson = Gson()
            val map =
                gson.fromJson(InputStreamReader(ins, Charsets.UTF_8), Map::class.java)
            // Expects config.json shaped like {"app":{"app_id":"..."}}; a missing or non-string
            // app_id throws in the cast, the catch swallows it, and appId stays empty.
            appId =
                (map.get("app") as? Map<*, *>)?.get("app_id") as String
        }
    } catch (e: Exception) {

    }
    Log.d("gsdk_common_dep", "get app id: $appId")
    return appId
}

fun isHgame(context: Context): Boolean {
    val packageName = context.packageName
    return packageName.startsWith("com.hermes.h1game")
}
