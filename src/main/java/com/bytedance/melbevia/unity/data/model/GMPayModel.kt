/*
 * Converts imported Goods and AccumulAtion lists into GMProductModel and GMProductAccumulation
 * lists, with one output per input in the same order. Nested activity and detail lists are
 * converted the same way inside each element. The two functions share no state and can be called
 * in any order.
 */
package com.bytedance.melbevia.unity.data.model

import com.bytedance.ttgame.rocketapi.pay.AccumulAtion
import com.bytedance.ttgame.rocketapi.pay.ActivityProduct
import com.bytedance.ttgame.rocketapi.pay.Detail
import com.bytedance.ttgame.rocketapi.pay.Goods

fun transformGoods(goods: List<Goods>) : List<GMProductModel>{
    return goods.map {
        // A null activityProducts yields null activities, not an empty list. The active flag is
        // true only when the source value is non-null and its toInt() is 1, so 1 gives true while
        // 0, 2 or null give false.
        val activities = it.activityProducts?.map { activity: ActivityProduct ->
            GMProductActivity(
                activityId = activity.activityId,
                activityType = activity.activityType,
                giftType = activity.gift,
                startTime = activity.startTime,
                endTime = activity.endTime,
                version = activity.version,
                active = activity.active != null && activity.active!!.toInt() == 1,
                coinNumber = activity.coinNumber,
                itemId = activity.itemId,
                itemNumber = activity.itemNumber,
                desc = activity.desc
            )
        }
        // Source aid becomes appid; every other field is copied under the same name.
        GMProductModel(
            appid = it.aid,
            productId = it.productId,
            productName = it.productName,
            price = it.price,
            priceDesc = it.priceDesc,
            currencyType = it.currencyType,
            status = it.status,
            createTime =  it.createTime,
            updateTime = it.updateTime,
            goodsType = it.goodsType,
            extra = it.extra,
            activities = activities
        )
    }
}

fun transformAccumulAtion(accumulAtions: List<AccumulAtion>) : List<GMProductAccumulation>{
    return accumulAtions.map {
        // A null details list stays null, and levelConfig is carried over as levelNumber.
        val details1 = it.details?.map { detail: Detail ->
            GMProductAccumulationDetail(
                itemId = detail.itemId,
                coinNumber = detail.coinNumber,
                itemNumber = detail.itemNumber,
                levelNumber = detail.levelConfig
            )
        }
        // activityId is stored as accId and gift as giftType.
        GMProductAccumulation(
            accId = it.activityId,
            currentSum = it.currentSum,
            startTime = it.startTime,
            endTime = it.endTime,
            version = it.version,
            giftType = it.gift,
            details = details1
        )
    }
}
