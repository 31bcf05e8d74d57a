/*
 * Holds one product's fields, all nullable so absent values stay null; being a data class, it
 * compares by value and supports copy.
 */
package com.bytedance.melbevia.unity.data.model

data class GMProductModel (
    val appid: String?,
    val productId: String?,
    val productName: String?,
    val price: Long?,
    val priceDesc: String?,
    val currencyType: String?,
    val status: Int?,
    val createTime: Long?,
    val updateTime: Long?,
    val goodsType: Int?,
    val extra: String?,
    val activities: List<GMProductActivity>?
)
