/*
 * Provides two Context-based helpers: a device id lookup cached in the file-level did, and a
 * package-name prefix check.
 */
package com.bytedance.melbevia.channel.commondep

import android.content.Context
import android.util.Log
import java.lang.reflect.Method

/**
 * Empty means not yet known, so a failed or empty lookup is retried on the next call.
 */
private var did = ""

// Looks up the device id through RocketCn by reflection and caches it once it is non-empty
fun getDeviceId(context: Context): String {
    if (did.isNotEmpty()) {
        return did
    }
    try {
        val rocketCnClass: Class<*> = Class.forName("com.bytedance.melbevia.rocketapi.RocketCn")
        val getInstanceMethod: Method = rocketCnClass.getDeclaredMethod("getInstance")
        val getDeviceIdMethod: Method =
            rocketCnClass.getDeclaredMethod("getDeviceID", Context::class.java)
        val instance: Any? = getInstanceMethod.invoke(null)
        // A null or non-String result becomes "" and stays uncached.
        did = (getDeviceIdMethod.invoke(instance, context.applicationContext) as? String) ?: ""
    } catch (e: Exception) {
    }
    Log.d("gsdk_common_dep", "get device id: $did")
    return did
}

fun isHgame(context: Context): Boolean {
    val pkgName = context.packageName
    // Prefix match, so longer package names sharing this start also count.
    return pkgName.startsWith("com.hermes.h1game");
}
