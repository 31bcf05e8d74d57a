package com.bytedance.ttgame.unity.plugin.model

/**
 * 成就信息
 */
data class GMPointsSystemAchievement(
    /** 成就id */
    val achievementId: String?,
    /** 成就名称 */
    val name: String?,
    /** 成就条件达成所需数值 */
    val needAmount: Long?,
    /** 用户当前成就达成数值 */
    val nowAmount: Long?,
    /** 成就奖励 */
    val reward: Long?,
    /** 是否可领奖 */
    val isFinished: Boolean?,
    /** 是否已领奖 */
    val isGot: Boolean?
)
