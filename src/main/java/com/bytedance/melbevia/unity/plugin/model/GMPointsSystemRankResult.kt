package com.bytedance.melbevia.unity.plugin.model

import com.bytedance.ttgame.unity.plugin.model.GMPointsRoleRank
/** 积分系统积分排行榜 */
data class GMPointsSystemRankResult(
        val rankList: List<GMPointsSystemRank>?,
        val roleRank: GMPointsRoleRank?,
        val currentPage: Int?,
        val totalPageCount: Int?,
        val totalRankCount: Int?
)
