package com.bytedance.melbevia.unity.plugin.model

/**
 * Every field is nullable, and nothing here requires beginTime to precede endTime.
 */
data class GMRankConfResult(
    // id
    val rankId: String?,
    // 排行标题
    val title: String?,
    // 描述
    val desc: String?,
    // 排行类型
    val rankType: Int?,
    // 周期类型
    val cron: String?,
    // 一期的间隔时间
    val interval: Int?,
    // 位置
    val position: Int?,
    // 排行榜计算周期开始时间
    val beginTime: Long?,
    // 排行榜计算周期结束时间
    val endTime: Long?,
    // 状态
    val status: Int?,
)
