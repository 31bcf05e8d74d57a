package com.bytedance.melbevia.channel.commondep

/**
 * gsdk 数据上报: one event with its params
 */
interface IDataLogger {
    fun log(event: String, params: Map<String, Any>?)
}
