/*
 * Gson-mapped description of a player role, keyed by snake_case JSON names.
 */
package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin provides a no-argument constructor and any JSON field left
 * out keeps an empty string or zero.
 */
data class Role(
    @SerializedName("role_id")
    val roleId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("server_name")
    val serverName: String = "",
    @SerializedName("real_server_id")
    val realServerId: Int = 0,
    @SerializedName("login_time")
    val loginTime: Long = 0,
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("job")
    val job: String = "",
    @SerializedName("extra")
    val extra: String = ""
)
