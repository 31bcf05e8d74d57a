package com.bytedance.melbevia.unity.plugin.model

/**
 * 视频列表返回结构体model
 * @param balance 当前用户余额
 * @param videoList 积分系统视频列表
 */
data class GMVideoListResult(
        val balance: Int?,
        val videoList: List<GMPointsSystemVideo>?
)
