package com.bytedance.ttgame.unity.plugin.model

/**
 * 成就列表结果
 */
data class GMAchievementListResult(
    /** 余额 */
    val balance: Int?,
    /** 成就信息列表 */
    val achievementList: List<GMPointsSystemAchievement>?
)
