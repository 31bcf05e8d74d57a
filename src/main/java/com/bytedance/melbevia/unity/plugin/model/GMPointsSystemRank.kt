package com.bytedance.melbevia.unity.plugin.model

/** 积分系统积分排行 */
data class GMPointsSystemRank (
        val sdkOpenId: String?,
        val roleId: String?,
        val roleName: String?,
        val serverId: Int?,
        val playUrl: String?,
        val value: Int,
        val rank: Int?,
        val cover: String?
)
