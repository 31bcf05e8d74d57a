/*
 * Holds one exchangeable product for the plugin, which transformProductList fills field by field
 * from ProductInfo.
 */
package com.bytedance.ttgame.unity.plugin.model

/**
 * Every field is nullable, and nothing here ties count, limit and used to each other.
 */
data class GMPointsSystemProduct(
    /**
     * 唯一ID
     */
    val productId: String?,
    val productType: Int?,
    /**
     * 道具itemId
     */
    val itemId: String?,
    /**
     * 名字
     */
    val name: String?,
    /**
     * 兑换价格
     */
    val price: Long?,
    /**
     * 优先级
     */
    val priority: Int?,
    /**
     * 封面
     */
    val coverUrl: String?,
    /**
     * 实际能兑换
     */
    val count: Int?,
    /**
     * 限制总量
     */
    val limit: Int?,
    /**
     * 限制类型
     */
    val limitType: Int?,
    /**
     * 已使用限制数量
     */
    val used: Int?,
    /**
     * 下次重置时间
     */
    val resetTime: Int?,
)
