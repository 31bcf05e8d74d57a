package com.bytedance.ttgame.unity.plugin.model

/**
 * 用户排名
 */
data class GMPointsRoleRank(
    /** 排名位置 */
    val rank: Int?,
    /** 用户的值 */
    val value: Int?
)
