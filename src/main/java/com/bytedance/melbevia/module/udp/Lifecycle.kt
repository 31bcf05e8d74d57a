/*
 * Hooks the UDP module into the framework lifecycle: on init it stores the sub-module context in a
 * shared static field, then fetches the registered service and initializes it.
 */
package com.bytedance.melbevia.module.udp

import com.bytedance.ttgame.module.udp.UdpService
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.module.udp.api.IUdpService
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import kotlin.jvm.JvmField
import kotlin.time.ExperimentalTime

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField var moduleContext: SubModuleContext? = null
    }

    @ExperimentalTime
    override fun onInit(subModuleContext: SubModuleContext) {
        // Set before init() runs, so it is already non-null if read during that call.
        moduleContext = subModuleContext
        // The cast throws if the registered service is not a UdpService or the lookup returns
        // null.
        val impl = ModuleManager.getService(IUdpService::class.java) as UdpService
        impl.init()
    }
}
