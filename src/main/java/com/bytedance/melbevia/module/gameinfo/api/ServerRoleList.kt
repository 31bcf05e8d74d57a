package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * Zones with their servers, and the roles; either list may be null.
 */
data class ServerRoleList(
    @SerializedName("server_list")
    val serverList: List<ServerZone>? = null,
    @SerializedName("role_list")
    val roleList: List<Role>? = null
)
