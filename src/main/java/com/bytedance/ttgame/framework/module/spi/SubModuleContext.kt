package com.bytedance.ttgame.framework.module.spi

import android.content.Context
import com.bytedance.melbevia.core.SdkConfig
import com.bytedance.ttgame.main.internal.IMainInternalService

/**
 * Both fields are non-null; JvmField exposes them directly to Java.
 */
data class SubModuleContext(
    @JvmField
    val appContext: Context,
    @JvmField
    val sdkConfig: SdkConfig
) {
    fun getAppContext(): Context = appContext

    fun getConfig(): SdkConfig = sdkConfig

    /** Where a module reports its events and monitor logs: the SDK's internal service. */
    fun getEventReporter(): IMainInternalService? =
        ModuleManager.getService(IMainInternalService::class.java)
}
