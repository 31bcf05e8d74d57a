/*
 * Describes one replay video; every field, from ids and URLs to reward and share flag, is
 * nullable.
 */
package com.bytedance.ttgame.unity.data.model

data class GMReplayVideo(
    val gAid: String?,
    val shareId: String?,
    val vid: String?,
    val playUrl: String?,
    val videoType: Int?,
    val coverUrl: String?,
    val reward: Long?,
    val isShared: Boolean?,
    val createTime: Long?,
    val roundId: String?
)
