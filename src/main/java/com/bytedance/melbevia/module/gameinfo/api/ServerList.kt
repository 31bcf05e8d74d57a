package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * The zone list; it may be null when the answer carries none.
 */
data class ServerList(
    @SerializedName("zone_list")
    val zoneList: List<ServerZone>? = null
)
