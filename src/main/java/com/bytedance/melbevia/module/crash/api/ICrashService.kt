package com.bytedance.melbevia.module.crash.api

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * The two reportCrash overloads take reason and name in opposite order, so pass them by name to
 * avoid swapping.
 */
interface ICrashService : IService {
    /**
     * Report crash related information
     *
     * @param reason Crash description, custom
     * @param name Crash type, e.g. native, ANR or lua
     * @param stackTrace Crash stack, e.g. a lua or C++ stack
     */
    fun reportCrash(reason: String?, name: String?, stackTrace: String?)

    /**
     * Report crash related information
     *
     * @param name                      Crash type, e.g. native, ANR or lua
     * @param reason                    Crash description, custom
     * @param stacktrace                Crash stack, e.g. a lua or C++ stack
     * @param filters                   Custom filter fields reported as they are
     * @param customParams              Extra parameters to report
     */
    fun reportCrash(name: String?, reason: String?, stacktrace: String?, filters: Map<String, String>?, customParams: Map<String, String>?)

    /**
     * Report the scenario for subsequent crash analysis
     */
    fun addSceneTag(scene: String)

    /**
     * Takes several tags at once as string key-value pairs.
     */
    fun addTags(tagMap: Map<String, String>)

    fun addCustomParams(extraParams: Map<String, String>)

    fun setScriptStackCallback(callback: IScriptCallback)

    /**
     * Supplies the script-level crash name, reason and stack; each getter may return null.
     */
    interface IScriptCallback {
        fun getCrashName(): String?
        fun getCrashReason(): String?
        fun getCrashStack(): String?
    }
}
