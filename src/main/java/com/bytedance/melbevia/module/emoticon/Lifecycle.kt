/*
 * onInit stores its SubModuleContext in the static moduleContext field, which stays null until
 * onInit runs.
 */
package com.bytedance.melbevia.module.emoticon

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
