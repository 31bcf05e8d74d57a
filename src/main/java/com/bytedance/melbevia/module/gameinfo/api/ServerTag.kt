package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * A server's tag. The value comes first, so positional callers pass (value, name).
 */
data class ServerTag(
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
