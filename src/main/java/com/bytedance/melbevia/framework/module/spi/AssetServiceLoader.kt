/*
 * Builds service instances for one interface by reading a text asset named after the interface's
 * class name under g/services. The asset lists one implementation class name per line, and each is
 * created through its no-argument constructor. Results go into a set, so equal instances collapse
 * into one. A missing asset or an unknown class is swallowed, and an empty result is logged as an
 * error.
 */
package com.bytedance.melbevia.framework.module.spi

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AssetServiceLoader {
    companion object {
        fun <T : IService> loadService(
            context: Context,
            clazz: Class<T>
        ): Set<IService> {
            if (ModuleManager.isDebug) {
                Log.d("ModuleManager", "通过 assets 装载服务: ${clazz.name}")
            }

            var serviceInputStream: InputStream? = null
            val services: MutableSet<IService> = mutableSetOf()
            try {
                serviceInputStream = context.assets.open("g/services/${clazz.name}")
                BufferedReader(InputStreamReader(serviceInputStream)).readLines().forEach {
                    // Each line must be a fully qualified class name with a public no-argument
                    // constructor; a blank line or stray whitespace makes the lookup fail.
                    val o = Class.forName(it).newInstance()
                    services.add(o as IService)
                }
            } catch (e: Exception) {
                // A missing class stops reading at that line but keeps the instances already
                // added; other failures, such as a failed cast, propagate after the stream is
                // closed.
                if (e is IOException || e is ClassNotFoundException) {
                    // ignore 服务加载异常
                } else {
                    throw e
                }
            } finally {
                serviceInputStream?.close()
            }

            if (services.isEmpty()) {
                Log.e("ModuleManager", "通过 assets 装载服务: ${clazz.name} 失败了！")
            }

            return services
        }
    }
}
