/*
 * Keeps the context from onInit in a static companion field, so module code can reach it without a
 * Lifecycle instance.
 */
package com.bytedance.melbevia.module.emoticon

import com.bytedance.melbevia.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext as ModuleContext

class Lifecycle : ModuleLifecycle {

    override fun onInit(subModuleContext: ModuleContext) {
        // Each call replaces the stored context, and it stays null until the first call.
        moduleContext = subModuleContext
    }

    companion object {
        // Context handed to this module when it is initialised
        @JvmField
        var moduleContext: ModuleContext? = null
    }

}
