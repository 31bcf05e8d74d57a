/*
 * Holds one product's id, price string, currency and whole-number price amount.
 */
package com.bytedance.ttgame.unity.data.model

data class GMProductInfo(
    val productId: String?,
    val price: String?,
    val currency: String?,
    val priceAmount: Long
)
