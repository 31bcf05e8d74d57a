package com.bytedance.melbevia.unity.plugin.model

/**
 * All ten fields are nullable, so any value the source omits arrives as null.
 */
data class GMPointsSystemVideo(
    // 游戏id
    val gAid: String?,
    // 任务id
    val shareId: String?,
    // 视频id
    val vid: String?,
    // 视频播放地址
    val playUrl: String?,
    // 视频类型
    val videoType: Int?,
    // 封面地址
    val coverUrl: String?,
    // 奖励积分
    val reward: Long?,
    // 是否已分享 true-分享 false-未分享
    val isShared: Boolean?,
    // 分享发表时间
    val createTime: Long?,
    // 活动id
    val roundId: String?
)
