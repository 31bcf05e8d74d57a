package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * The role list; it may be null when the answer carries none.
 */
data class RoleList(
    @SerializedName("role_list")
    val roleList: List<Role>? = null
)
