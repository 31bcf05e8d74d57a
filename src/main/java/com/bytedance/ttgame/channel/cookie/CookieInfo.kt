package com.bytedance.ttgame.channel.cookie

import androidx.annotation.Keep
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.google.gson.annotations.SerializedName

/**
 * The answer of get_user_parameter / update_user_parameter: the user parameter named in the
 * request (param_name "cookie_switch") with its value, 1 on and 0 off.
 */
@Keep
class CookieInfo : BaseResponse() {
    @SerializedName("log_id")
    var logId: String? = null

    @SerializedName("data")
    var data: Data? = null

    @Keep
    class Data {
        @SerializedName("param_name")
        var paramName: String? = null

        @SerializedName("param_value")
        var paramValue: Int = 0
    }

    /** The game's result: the code and message, and the switch's value as status. */
    fun toCookieResult(): CookieResult {
        val result = CookieResult(code, message)
        result.status = data?.paramValue ?: 0
        return result
    }

    override fun toString(): String {
        return "CookieInfo(code=$code, message=$message, data=${data?.paramName}:${data?.paramValue})"
    }
}
