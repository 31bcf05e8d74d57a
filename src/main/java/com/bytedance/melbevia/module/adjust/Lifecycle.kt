/*
 * On module init, stores the module context in a shared static field, then initializes the Adjust
 * service with the app context and config.
 */
package com.bytedance.melbevia.module.adjust

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.module.adjust.api.IAdjustService
import com.bytedance.ttgame.framework.module.spi.SubModuleContext

class Lifecycle : ModuleLifecycle {
    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        // The registered IAdjustService implementation is expected to be AdjustService
        val adjustService = ModuleManager.getService<IAdjustService>(IAdjustService::class.java) as AdjustService
        adjustService.init(subModuleContext.getAppContext(), subModuleContext.getConfig())
    }

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }
}
