/*
 * Stores the module context received at initialisation in a static field so other code can read it
 * once onInit has run.
 */
package com.bytedance.melbevia.module.emoticon

import com.bytedance.melbevia.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext as ModuleContext
import kotlin.jvm.JvmField

class Lifecycle: ModuleLifecycle {

    override fun onInit(subModuleContext: ModuleContext) {
        // Each call replaces the stored context; readers see null until the first call.
        moduleContext = subModuleContext

    }

    companion object {
        // Context handed over when the module is initialised
        @JvmField
        var moduleContext: ModuleContext? = null
    }

}
