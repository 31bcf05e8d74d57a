/*
 * Converts a list of RocketProductInfo into GMProductInfo records, keeping the list's order and
 * size.
 */
package com.bytedance.melbevia.gbridge.data.model

import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo

data class GMProductInfo (
    val productId: String?,
    val price: String?,
    val currency: String?,
    val priceAmount: Long,
    val priceDesc: String?
)

/**
 * Integer division truncates, so 1,990,000 micros gives 199; priceDesc is filled with the same
 * price string as price.
 */
fun transform(rocketProductInfos: List<RocketProductInfo>): List<GMProductInfo> = rocketProductInfos.map {
    // priceAmountMicros / 10000 turns micro-units into hundredths of the currency unit
    GMProductInfo(it.productId, it.price,
        it.currency, it.priceAmountMicros / 10000, it.price)
}
