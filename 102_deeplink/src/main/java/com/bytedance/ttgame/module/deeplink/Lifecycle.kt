/*
 * Module init hook: stores the sub-module context statically, then hands the application and SDK
 * config to the deeplink service.
 */
package com.bytedance.ttgame.module.deeplink

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService
import com.bytedance.ttgame.framework.module.spi.SubModuleContext

class Lifecycle : ModuleLifecycle {

    companion object {
        /**
         * Static Java field; null until onInit runs.
         */
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    /**
     * Throws if subModuleContext.appContext is not an Application.
     */
    override fun onInit(subModuleContext: SubModuleContext) {
        // Set before the service call, so it stays set even if that call throws.
        moduleContext = subModuleContext
        (ModuleManager.getService(IDeeplinkService::class.java) as DeeplinkService)
                .onInit(subModuleContext.appContext as Application, subModuleContext.sdkConfig)
    }

}
