/*
 * Reads module descriptors (JSON files under the assets folder g/modules), records each as a
 * Module in an in-memory set and loads it, then answers name lookups. Service lookup delegates to
 * InstanceProvider and requires exactly one implementation. getPublicService wraps interfaces that
 * carry InternalApi in a cached dynamic proxy. appContext must be set before loadModules, and name
 * lookups return null until a load finishes.
 */
package com.bytedance.ttgame.framework.module.spi

import com.bytedance.melbevia.framework.module.spi.IService
import com.bytedance.melbevia.framework.module.spi.InstanceProvider
import com.bytedance.melbevia.framework.module.spi.Module
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.bytedance.melbevia.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi
import org.json.JSONObject
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object ModuleManager {

    /**
     * Holds one module per descriptor file name and is never cleared, not even by
     * releaseAllModules.
     */
    private val moduleSet = mutableSetOf<Module>()

    /**
     * Set only after every descriptor has been read and loaded, so an exception part-way leaves it
     * false and the next loadModules call retries.
     */
    @Volatile
    private var moduleLoaded: Boolean = false

    const val TAG = "ModuleManager"

    var isDebug = false

    var sdkConfig: SdkConfig? = null

    var appContext: Context? = null

    fun loadModules() {

        // Without a context nothing loads; once a full load has succeeded, repeat calls do
        // nothing.
        if (appContext == null || moduleLoaded) return

        val fileNames = appContext!!.assets.list("g/modules")
        fileNames?.forEach {
            // Skips descriptors whose module was already added, so a retry after a failed load
            // doesn't add or load a module twice.
            if (moduleSet.any { m -> m.name == it }) return@forEach
            val content = appContext!!.assets.open("g/modules/$it")
                .bufferedReader()
                .use { it.readText() }

            val jsonContent = JSONObject(content)
            // optional, pluginVersion, services and useApi are required; a missing key throws
            // JSONException and aborts the whole load.
            val optional = jsonContent.getBoolean("optional")
            val pluginVersion = jsonContent.getString("pluginVersion")
            val serviceImpl = mutableMapOf<String, String>().apply map@{
                jsonContent.getJSONArray("services")?.apply {
                    for (i in 0 until this.length()) {
                        // Each entry reads "interface:impl", so "a.IFoo:a.FooImpl" maps a.IFoo to
                        // a.FooImpl. A repeated interface keeps the last impl, and an entry
                        // without a colon throws.
                        val (interfaceName, implName) = this.getString(i).split(":")
                        this@map[interfaceName] = implName
                    }
                }
            }

            val versionName = jsonContent.optString("versionName", "unknown")

            val useApiModules = mutableListOf<UseApiModule>().apply list@{
                jsonContent.getJSONArray("useApi")?.apply {
                    for (index in 0 until this.length()) {
                        val jObject = this.getJSONObject(index)
                        val module = jObject.getString("moduleName")
                        val version = jObject.getString("versionName")
                        this@list.add(UseApiModule(module, version))
                    }
                }
            }
            val module = Module(it, optional, versionName, pluginVersion, serviceImpl, useApiModules)
            Log.d(TAG, "Found module: $module")
            moduleSet.add(module)
            // Added before load(), so if load() throws, the module still counts as present and is
            // skipped on retry.
            module.load()
        }

        moduleLoaded = true
    }

    fun getModuleByName(name: String): Module? {
        if (!moduleLoaded) return null
        val findFirst = moduleSet.find {
            it.name == name
        }
        return findFirst
    }

    fun getAllModules(): List<Module> {
        return moduleSet.toList()
    }

    fun releaseAllModules() {
        // Leaves the set and moduleLoaded unchanged, so a later loadModules call won't load these
        // modules again.
        moduleSet.forEach {
            it.release()
        }
    }

    // 返回若该接口的唯一实现，如果没有找到则返回null。如果找到了多个实现，则抛出异常。
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun <T : IService> getService(clazz: Class<T>, forceLoad: Boolean = false): T? {
        val serviceList = InstanceProvider.getService(clazz, forceLoad)
        if (serviceList.isEmpty()) return null

        if (serviceList.size > 1) {
            throw IllegalStateException(
                "找到了 Service: ${clazz.name} 的多个实现: $serviceList，这是不允许的！"
            )
        }
        return serviceList[0] as T
    }

    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun getService(className: String, forceLoad: Boolean = false): IService? {
        try {
            val forName = Class.forName(className) as Class<IService>
            return getService(forName, forceLoad)
        } catch (error: Error) {
            if (isDebug) {
                Log.e(TAG, "查找接口类: $className 失败。")
                error.printStackTrace()
            }
            return null
        } catch (error: ClassNotFoundException) {
            if (isDebug) {
                Log.e(TAG, "查找接口类: $className 失败。")
                error.printStackTrace()
            }
            return null
        }
    }

    /**
     * Keyed by interface name: the first proxy built for an interface is reused afterwards, and it
     * wraps whichever service instance was found that first time.
     */
    private val proxyCache = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : IService> getPublicService(clazz: Class<T>): T? {
        val service = getService(clazz) ?: return null

        // 接口上打了 标记 或者 所有方法中有一个打了 标记，才需要代理处理
        if (clazz.isAnnotationPresent(InternalApi::class.java) ||
                clazz.methods
                    .filter { Modifier.isPublic(it.modifiers) }
                    .any { it.isAnnotationPresent(InternalApi::class.java) }) {

            return proxyCache.getOrPut(clazz.name) {
                Proxy.newProxyInstance(
                    service.javaClass.classLoader,
                    arrayOf(clazz),
                    ModuleApiProxy(service)
                )
            } as T
        }
        return service
    }

}
