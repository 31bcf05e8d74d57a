/*
 * Pairs a user's points balance with a nullable list of points-system products.
 */
package com.bytedance.melbevia.unity.plugin.model

data class GMProductListResult(
    // 用户积分数量
    val balance: Int?,

    val productList: List<GMPointsSystemProduct>?
)
