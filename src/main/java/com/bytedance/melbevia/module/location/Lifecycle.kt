/*
 * Connects the location module to the framework's module lifecycle. On init, it keeps the given
 * sub-module context in a static field and starts the location SDK with the app's Application.
 */
package com.bytedance.melbevia.module.location

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.module.location.api.ILocationService
import com.bytedance.ttgame.module.location.impl.LocationServiceCom as LocationService
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null

    }

    /**
     * Both casts require the registered ILocationService to be LocationServiceCom and appContext
     * to be an Application. Otherwise a ClassCastException is thrown.
     */
    override fun onInit(subModuleContext: SubModuleContext) {

        // 首先获得通信组件
        Companion.moduleContext = subModuleContext

        //初始化
        (ModuleManager.getService(ILocationService::class.java) as LocationService).initLocationSDK(
            subModuleContext.appContext as Application
        )

    }
}
