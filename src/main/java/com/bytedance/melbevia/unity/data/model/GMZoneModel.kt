/*
 * Groups a zone's nullable identifiers and extra data with its server records.
 */
package com.bytedance.melbevia.unity.data.model

data class GMZoneModel(
    val zoneName: String?,
    val zoneId: Int?,
    val channelId: String?,
    val extraInfo: String?,
    val extraKV: Map<String, String>?,
    val servers: List<GMServerModel>?
)
