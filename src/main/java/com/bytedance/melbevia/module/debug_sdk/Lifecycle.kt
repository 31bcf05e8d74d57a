/*
 * Handles module init: each onInit call stores its context in a shared static field, logs, then
 * installs DebugTool with the Application only on this instance's first call.
 */
package com.bytedance.melbevia.module.debug_sdk

import android.app.Application

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext

import g.optional.debug_sdk.DebugTool

import timber.log.Timber

class Lifecycle : ModuleLifecycle {

    companion object {
        /**
         * Null until the first onInit; every later call overwrites it with the newest context.
         */
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    @Volatile
    private var isInit = false

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        Timber.tag("janedoe").i(" DebugService init")
        // Later calls skip DebugTool.install.
        if (!isInit) {
            DebugTool.install(subModuleContext.appContext.applicationContext as Application)
            isInit = true
        }
    }
}
