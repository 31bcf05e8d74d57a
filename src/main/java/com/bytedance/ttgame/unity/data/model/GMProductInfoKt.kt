/*
 * Maps payment product lists to GMProductInfo; Java sees transform on class GMProductInfoKt.
 */
@file:JvmName("GMProductInfoKt")

package com.bytedance.ttgame.unity.data.model

import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo

fun transform(rocketProductInfos: List<RocketProductInfo>): List<GMProductInfo> {
    return rocketProductInfos.map {
        // Integer division truncates, so 1_990_000 gives 199 and 1_999_999 also gives 199.
        GMProductInfo(it.productId, it.price, it.currency, it.priceAmountMicros / 10_000)
    }
}
