package optional.udp

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import org.json.JSONObject

/** A step of the UDP probe, as a monitor event of the udp module with the step's message. */
fun SdkMonitorManager.report(message: String) {
    monitorEvent("gsdk_udp_service", null, null, JSONObject().put("message", message))
}
