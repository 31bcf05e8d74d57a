package com.bytedance.melbevia.unity.plugin.model

/** 积分系统商品 */
data class GMPointsSystemProduct (
        val productId: String?,
        val itemId: String?,
        val name: String?,
        val price: Long?,
        val priority: Int?,
        val coverUrl: String?,
        val count: Int?,
        val limit: Int?,
        val limitType: Int?,
        val used: Int?,
        val resetTime: Int?
)
