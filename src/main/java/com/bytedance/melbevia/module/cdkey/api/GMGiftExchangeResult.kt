package com.bytedance.melbevia.module.cdkey.api

import com.google.gson.annotations.SerializedName

/**
 * Answer of a gift exchange; data holds the activity's process and the rewards as they came.
 */
data class GMGiftExchangeResult(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: DataBean? = null
) {
    data class DataBean(
        @SerializedName("process") val process: Map<String, Any>? = null,
        @SerializedName("rewards") val rewards: List<Map<String, Any>>? = null
    )
}
