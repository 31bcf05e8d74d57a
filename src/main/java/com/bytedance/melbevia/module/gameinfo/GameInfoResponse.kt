package com.bytedance.melbevia.module.gameinfo

import com.google.gson.annotations.SerializedName

/**
 * A game info answer: code 0 is success, with the data.
 */
data class GameInfoResponse<T>(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: T? = null
)
