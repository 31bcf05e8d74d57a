package com.bytedance.melbevia.module.cdkey.api

import com.google.gson.annotations.SerializedName

/**
 * The key to exchange and the role and server it is exchanged for.
 */
data class CDKeyInfo(
    @SerializedName("cdkey") val cdkey: String,
    @SerializedName("role_id") val roleId: String,
    @SerializedName("server_id") val serverId: String
)
