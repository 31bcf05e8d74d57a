/*
 * Monitor reporting contract; metrics and extras default to null when omitted.
 */
package com.bytedance.melbevia.channel.commondep

/**
 * gsdk 监控打点上报
 */
interface IMonitorLogger {
    fun log(event: String, status: Int, metrics: Map<String, Any>? = null, extras: Map<String, Any>? = null)
}
