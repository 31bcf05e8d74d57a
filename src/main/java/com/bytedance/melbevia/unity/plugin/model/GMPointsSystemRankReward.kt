package com.bytedance.melbevia.unity.plugin.model

/**积分系统积分奖励 */
data class GMPointsSystemRankReward (
    val rankId:String?,
    val name:String?,
    val startPosition: Int?,
    val endPosition:Int?,
    val reward:Long?
)
