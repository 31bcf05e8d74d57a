/*
 * Gson model for a server data block: ipv4 and ipv6 strings plus a Long timestamp.
 */
package com.bytedance.ttgame.sdk.module.account.agegate

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServerData(
    @SerializedName("ipv4")
    val ipv4: String,
    @SerializedName("ipv6")
    val ipv6: String,
    @SerializedName("timestamp")
    val timestamp: Long
)
