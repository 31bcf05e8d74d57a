/*
 * Sends ad-module debug and error logs, plus status events, to the SDK monitor log service under
 * the name "gsdk_ad_service". The logger is built once when the object is first used;
 * monitorStatus looks the service up again on each call.
 */
package optional.ad

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

object SdkMonitorReporter {
    // Callers reach the object as SdkMonitorReporter.instance.
    val instance: SdkMonitorReporter get() = this

    /**
     * `!!` makes object initialization throw NullPointerException if no ISdkMonitorLogService is
     * registered.
     */
    private val logger: IModuleLogger = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        .newModuleLogger("gsdk_ad_service")

    fun logDebug(event: String, msg: String) {
        logger.d(event, msg)
    }

    fun logError(event: String, msg: String) {
        logger.e(event, msg)
    }

    // Status 1 is reported together with its error message.
    fun monitorStatus(status: Int, msg: String?) {
        val category = JSONObject()
            .put("status", status)
        val metric = JSONObject()
        // For any other status, the event carries an empty metric object.
        if (1 == status)
            metric.put("error_msg", msg)
        // For example, status 1 with msg "timeout" gives {"extra":{"error_msg":"timeout"}}.
        val extra = JSONObject()
            .put("extra", metric)
        val service = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
        service.monitorEvent("gsdk_ad_service", category, null, extra)
    }
}
