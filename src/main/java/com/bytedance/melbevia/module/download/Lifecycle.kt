/*
 * On init, this module lifecycle hook stores the module context in a companion field and starts
 * download monitoring on the registered download service, using the context's app context and
 * event reporter.
 */
package com.bytedance.melbevia.module.download

import com.bytedance.ttgame.module.download.DownloadService
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.module.download.api.IDownloadService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.ttgame.framework.module.spi.SubModuleContext as ModuleContext

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var moduleContext: ModuleContext? = null
    }

    override fun onInit(moduleContext: ModuleContext) {
        // Hotfix hook: a patch may replace this method entirely
        if (PatchProxy.proxy(arrayOf<Any>(moduleContext), this, changeQuickRedirect, false,
                "0c4d3df4b3134f96df3e2d9f8c98380c")?.isSupported == true) {
            return
        }
        // The context is kept in the companion so other code can reach it after init; each onInit
        // call replaces the earlier value.
        Companion.moduleContext = moduleContext
        // This is a precondition: the registered IDownloadService must be a DownloadService, or
        // the cast throws ClassCastException.
        val downloadService = ModuleManager.getService(IDownloadService::class.java) as DownloadService
        downloadService.initDownloadMonitor(moduleContext.getAppContext(), moduleContext.getEventReporter())
    }

}
