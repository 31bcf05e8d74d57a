/*
 * Stores the SubModuleContext given at module init in a static field so other code in this module
 * can reach it; it stays null until onInit runs.
 */
package com.bytedance.melbevia.module.ad

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext

class Lifecycle : ModuleLifecycle {

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
    }

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }
}
