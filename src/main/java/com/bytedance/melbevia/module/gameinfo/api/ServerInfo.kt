package com.bytedance.melbevia.module.gameinfo.api

import com.google.gson.annotations.SerializedName

/**
 * One game server. Every field has a default, so a no-arg constructor exists and keys missing
 * from the JSON keep these defaults.
 */
data class ServerInfo(
    @SerializedName("server_id")
    val serverId: String = "",
    @SerializedName("server_name")
    val serverName: String = "",
    @SerializedName("server_type")
    val serverType: Int = 0,
    @SerializedName("entry")
    val entry: String = "",
    @SerializedName("ping_addr")
    val pingAddr: String = "",
    @SerializedName("backup_entrys")
    val backupEntrys: List<String> = listOf(),
    @SerializedName("op_status")
    val opStatus: Int = 0,
    @SerializedName("real_server_id")
    val realServerId: Int = 0,
    @SerializedName("is_merged")
    val isMerged: Boolean = false,
    @SerializedName("online_load")
    val onlineLoad: Int = 0,
    @SerializedName("extra_info")
    val extraInfo: String = "",
    @SerializedName("merge_server_info")
    val mergeServerInfo: List<String> = listOf(),
    @SerializedName("channels")
    val channels: List<String> = listOf(),
    @SerializedName("tags")
    val tags: List<ServerTag> = listOf(),
    @SerializedName("open_timestamp")
    val openTimestamp: Long = 0,
    @SerializedName("extra_kv")
    val extraKV: Map<String, String> = mapOf(),
    @SerializedName("time")
    val time: Int = 0
)
