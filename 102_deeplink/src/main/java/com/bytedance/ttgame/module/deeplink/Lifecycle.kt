package com.bytedance.ttgame.module.deeplink

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService
import com.bytedance.ttgame.framework.module.spi.SubModuleContext as cs

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var moduleContext: cs? = null
    }

    /**
     * Throws if subModuleContext.b is not an Application.
     */
    override fun onInit(subModuleContext: cs) {
        // Stored before the service starts, so code reached from its onInit already sees this
        // context.
        moduleContext = subModuleContext
        (ModuleManager.getService(IDeeplinkService::class.java) as DeeplinkService)
                .onInit(subModuleContext.b as Application, subModuleContext.c)
    }

}
