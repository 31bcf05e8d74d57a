/*
 * Wraps an optional code and message into metric and extra maps for an IMonitorLogger log call,
 * doing nothing when the logger is null.
 */
package com.bytedance.melbevia.channel.commondep

/**
 * <p>使用{@link IMonitorLogger#log(String, int, Map, Map)}的工具类</p>
 */
class MonitorLoggerHelper {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun monitorLog(monitorLogger: IMonitorLogger?, event: String, status: Int, code: Int = Int.MIN_VALUE, msg: String? = null) {
            val metrics: Map<String, Int>? = when (code) {
                // Int.MIN_VALUE is the default, so an omitted code sends null metrics.
                Int.MIN_VALUE -> null
                else -> mapOf("reason_code" to code)
            }
            val extra: Map<String, String>? = when (msg) {
                null -> null
                else -> mapOf("reason_msg" to msg)
            }
            monitorLogger?.log(event, status, metrics, extra)
        }
    }
}
