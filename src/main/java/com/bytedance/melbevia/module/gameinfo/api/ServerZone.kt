package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * A zone and the servers in it.
 */
data class ServerZone(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("zone_id")
    val zoneId: Int = 0,
    @SerializedName("channel_id")
    val channelId: String = "",
    @SerializedName("extra_info")
    val extraInfo: String = "",
    @SerializedName("extra_kv")
    val extraKV: Map<String, String> = mapOf(),
    @SerializedName("server_list")
    val serverList: List<ServerInfo> = listOf()
)
