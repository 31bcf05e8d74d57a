/*
 * Describes one module and drives its lifecycle. load looks up an optional Lifecycle class by the
 * module name and builds the context that class is given. init first initializes the modules this
 * one depends on and then calls onInit, while release calls onRelease. load must run before init
 * or release, which otherwise throw.
 */
package com.bytedance.melbevia.framework.module.spi

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.framework.module.spi.UseApiModule
import android.util.Log

data class Module(
    val name: String,
    val optional: Boolean,
    val versionName: String,
    val pluginVersion: String,
    private val serviceMap: Map<String, String>,
    private val depends: List<UseApiModule>
) {
    private var lifecycle: ModuleLifecycle? = null
    private lateinit var subModuleContext: SubModuleContext
    /**
     * Volatile because isInitDone reads it without taking the lock that init and release hold.
     */
    @Volatile
    private var initDone = false

    /**
     * Identity is the name alone, so two descriptions with different versions or services count as
     * the same module in sets and maps; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Module

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    internal fun load() {
        // Returns early only once a lifecycle was found; a module without one repeats the class
        // lookup and rebuilds its context on every call.
        if (lifecycle != null) { return }

        try {
            // A module without this class is allowed; one of the wrong type throws.
            // melbevia and ttgame are two names of one package: the Lifecycle stands under either.
            val c = try {
                Class.forName("com.bytedance.melbevia.module.$name.Lifecycle")
            } catch (e: ClassNotFoundException) {
                Class.forName("com.bytedance.ttgame.module.$name.Lifecycle")
            }
            val lc = c.newInstance()
            if (lc !is ModuleLifecycle) {
                throw IllegalStateException("在模块 $name 中找到了生命周期组件类，但却不是 ModuleLifecycle 的子类，你确定需要这样吗？")
            }
            lifecycle = lc
        } catch (e: ClassNotFoundException) {
            Log.w("ModuleManager", "在模块 $name 中没有找到生命周期组件!")
        }

        // Needs ModuleManager's appContext and sdkConfig to be set, else the non-null assertion
        // throws; when the type check above throws, this line is skipped and the module stays
        // unloaded.
        subModuleContext = SubModuleContext(ModuleManager.appContext!!, ModuleManager.sdkConfig!!)
    }

    fun isInitDone(): Boolean {
        return initDone
    }

    @Synchronized
    fun init() {
        if (initDone) {
            Log.w("ModuleManager", "模块 $name 已经初始化完成，无需再次调用")
            return
        }

        if (!this::subModuleContext.isInitialized) {
            throw IllegalStateException("模块 $name 还没有 load，请先调用 load()")
        }

        // 初始化依赖的模块
        initDepends()

        lifecycle?.onInit(subModuleContext)
        // Set only after onInit returns, so a throwing onInit leaves the module uninitialized and
        // init can be called again.
        initDone = true
    }

    @Synchronized
    fun release() {
        if (!initDone) {
            Log.w("ModuleManager", "模块 $name 还未初始化，release 无效")
            return
        }

        if (!this::subModuleContext.isInitialized) {
            throw IllegalStateException("模块 $name 还没有 load，请先调用 load()")
        }

        // Cleared before onRelease, so the module counts as uninitialized even if onRelease
        // throws; dependencies are not released.
        initDone = false
        lifecycle?.onRelease(subModuleContext)
    }

    fun hasService(serviceName: String): Boolean {
        return serviceMap.containsKey(serviceName)
    }

    /**
     * Looks up the class's fully qualified name as a key in serviceMap.
     */
    fun <T> hasService(serviceClazz: Class<T>): Boolean {
        val name: String = serviceClazz.name
        return hasService(name)
    }

    private fun initDepends() {
        Log.d("ModuleManager", "初始化模块: $name")
        depends.forEach {
            // When getModuleByName returns null the dependency is skipped silently; a dependency
            // that is already initialized only logs a warning from its own init.
            ModuleManager.getModuleByName(it.moduleName)?.apply {
                Log.d("ModuleManager", "\t\t\t初始化依赖的模块: ${this.name}")
                this.init()
            }
        }
    }

    /**
     * Leaves out the lifecycle, context and init state.
     */
    override fun toString(): String {
        return "Module(name=$name, optional=$optional, versionName=$versionName, pluginVersion=$pluginVersion, serviceMap=$serviceMap, depends=$depends)"
    }
}
