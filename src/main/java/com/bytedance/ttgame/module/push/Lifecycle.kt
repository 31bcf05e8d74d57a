/*
 * Initializes the push module: it stores the given module context in a shared static field, then
 * hands the app context and SDK config to the registered push service.
 */
package com.bytedance.ttgame.module.push

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.push.api.IPushService

import com.bytedance.ttgame.framework.module.spi.SubModuleContext

class Lifecycle : ModuleLifecycle {
  companion object {
    @JvmField
    var moduleContext: SubModuleContext? = null
  }

  override fun onInit(subModuleContext: SubModuleContext) {
    moduleContext = subModuleContext
    // The cast fails with ClassCastException if the registered IPushService is not a PushService.
    val pushService = ModuleManager.getService(IPushService::class.java) as PushService
    pushService.onInit(subModuleContext.appContext, subModuleContext.sdkConfig)
  }
}
