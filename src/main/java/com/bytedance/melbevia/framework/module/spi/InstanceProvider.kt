/*
 * Resolves and caches the implementations of a service interface, keyed by class name. Assets are
 * tried first through the application context, and the resource loader is used only when that
 * yields nothing. Calls are serialized by the object lock.
 */
package com.bytedance.melbevia.framework.module.spi

import com.bytedance.ttgame.framework.module.spi.ResourceServiceLoader
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads

object InstanceProvider {
    private val serviceCache: ConcurrentHashMap<String, Set<IService>> =
        ConcurrentHashMap()

    @JvmOverloads
    @Synchronized
    fun <T : IService> getService(clazz: Class<T>, forceLoad: Boolean = false): List<IService> {
        // forceLoad skips the cache read and overwrites the entry with a fresh load.
        var services = if (forceLoad) null else serviceCache[clazz.name]
        if (services == null) {

            ModuleManager.appContext?.let {
                services = AssetServiceLoader.loadService(it, clazz)
            }
            if (services == null || services!!.isEmpty()) {
                services = ResourceServiceLoader.loadService(clazz)
            }

            // An empty result is cached too, so later calls return it without retrying unless
            // forceLoad is set.
            serviceCache[clazz.name] = services!!
        }

        if (services!!.isEmpty()) {
            Log.e("ModuleManager", "Service: ${clazz.name} 未找到！")
        }

        return services!!.toList()
    }

}
