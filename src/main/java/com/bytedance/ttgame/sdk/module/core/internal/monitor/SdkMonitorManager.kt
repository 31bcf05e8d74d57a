package com.bytedance.ttgame.sdk.module.core.internal.monitor

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * The SDK monitor as the optional modules reach it: each event goes to the monitor log service
 * (nothing happens before that service exists).
 */
object SdkMonitorManager {

    fun monitorEvent(eventName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(eventName, category, metric, extra)
    }
}
