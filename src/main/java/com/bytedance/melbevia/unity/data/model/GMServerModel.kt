/*
 * Holds one server's values in a data class with read-only, nullable properties, among them a list
 * of tag records; generated equality compares every property.
 */
package com.bytedance.melbevia.unity.data.model

data class GMServerModel(
    val serverId: Int?,
    val serverName: String?,
    val serverType: Int?,
    val serverEntry: String?,
    val opStatus: Int?,
    val realServerId: Int?,
    val isMerged: Boolean?,
    val onlineLoad: Int?,
    val extraInfo: String?,
    val tags: List<GMServerTagModel>?,
    val openTimestamp: Int?,
    val extraKV: Map<String, String>?,
    val pingAddr: String?,
    val time: Int?
)
