package com.bytedance.melbevia.module.emoticon

import com.bytedance.melbevia.framework.module.spi.ModuleLifecycle
import core.base.SubModuleContext

class Lifecycle : ModuleLifecycle {

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
    }

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }
}
