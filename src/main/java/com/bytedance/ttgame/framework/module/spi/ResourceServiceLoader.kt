/*
 * Collects every provider of a service interface that java.util.ServiceLoader finds through
 * META-INF/services resources, and returns them as a set of IService.
 */
package com.bytedance.ttgame.framework.module.spi

import com.bytedance.melbevia.framework.module.spi.IService
import android.util.Log
import java.util.ServiceLoader

class ResourceServiceLoader {

    companion object {
        fun <T : IService> loadService(clazz: Class<T>): Set<IService> {
            if (ModuleManager.isDebug) {
                Log.d(ModuleManager.TAG, "通过 resources 装载服务: ${clazz.name}")
            }

            val jdkServiceLoader = ServiceLoader.load(clazz)
            val loadIterator = jdkServiceLoader.iterator()
            val service = mutableSetOf<IService>()
            while (loadIterator.hasNext()) {
                val o = loadIterator.next()
                service.add(o as IService)
            }
            // Logs an empty result as an error even when isDebug is off, then returns the empty
            // set.
            if (service.isEmpty()){
                Log.e(ModuleManager.TAG, "通过 resources 装载服务: ${clazz.name} 失败了！")
            }
            return service
        }
    }
}
