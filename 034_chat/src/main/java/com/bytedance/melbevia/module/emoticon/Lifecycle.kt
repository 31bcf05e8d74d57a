/*
 * Stores the context passed to onInit in a shared static field so other module code can reach it
 * afterwards.
 */
package com.bytedance.melbevia.module.emoticon

import com.bytedance.melbevia.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext as ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
    }

    companion object {
        /**
         * Null until onInit runs; each later call overwrites it.
         */
        @JvmField
        var moduleContext: ModuleContext? = null
    }
}
