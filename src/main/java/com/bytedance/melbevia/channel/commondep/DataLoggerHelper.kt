/*
 * Wraps event reporting: dataLog turns an optional channel code and message into a string map and
 * hands it, with the event name, to the given IDataLogger, or only logs a warning when the logger
 * is null.
 */
package com.bytedance.melbevia.channel.commondep

import android.util.Log

/**
  * 封装了打点接口
 */
class DataLoggerHelper {

    companion object {
        const val EVENT_LOGIN_SUCC = "mgame_login_channel_adapter_success"
        const val EVENT_LOGIN_FAIL = "mgame_login_channel_adapter_fail"
        const val EVENT_PAY_SUCC = "mgame_purchase_channel_adapter_success"
        const val EVENT_PAY_FAIL = "mgame_purchase_channel_adapter_fail"

        const val KEY_CHANNEL_CODE = "error_code"
        const val KEY_CHANNEL_MSG = "error_msg"

        @JvmStatic
        @JvmOverloads
        fun dataLog(dataLogger: IDataLogger?, event: String, channelCode: Int = Int.MIN_VALUE, channelMsg: String? = null) {
            if (dataLogger != null) {
                val params = mutableMapOf<String, String>()
                if (channelCode != Int.MIN_VALUE) {
                    params[KEY_CHANNEL_CODE] = channelCode.toString()
                }
                if (channelMsg != null) {
                    params[KEY_CHANNEL_MSG] = channelMsg
                }
                dataLogger.log(event, params)
            } else {
                Log.w("gsdk_data_logger", "data logger is null")
            }
        }
    }
}
