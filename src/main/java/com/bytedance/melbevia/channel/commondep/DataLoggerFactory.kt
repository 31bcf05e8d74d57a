/*
 * Builds data loggers: any type value, TYPE_GSDK or not, yields a new GsdkDataLogger.
 */
package com.bytedance.melbevia.channel.commondep

/**
 * 数据上报日志
 */
object DataLoggerFactory {
    const val TYPE_GSDK = 1 //GSDK 上报

    fun newDataLogger(type: Int):IDataLogger {
        return when (type) {
            else -> {
                GsdkDataLogger()
            }
        }
    }

}
