package com.bytedance.melbevia.unity.plugin.model

/**
 * The class never checks that startPosition and endPosition are both set or correctly ordered.
 */
data class GMRewardConf(
    // 游戏ID
    val appId: Int?,
    // 排行唯一ID(RankID)
    val rankId: String?,
    // 奖励类型
    val rewardType: String?,
    // 开始排名
    val startPosition: Int?,
    // 结束排名
    val endPosition: Int?,
    // 商品id
    val productId: String?,
    // 道具类型
    val itemType: String?, 
    // 道具id
    val itemId: Int?, 
    // 道具num
    val itemCount: Int?,
    // 积分
    val pointCount: Int?,
    // 创建时间
    val createTime: Long?,
    // 修改时间
    val updateTime: Long?,
)
