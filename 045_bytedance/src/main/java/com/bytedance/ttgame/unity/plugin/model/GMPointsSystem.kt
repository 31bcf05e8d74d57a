/*
 * Converts marketing-module info records into the plugin's own GM model types, with one function
 * per kind of record. Each function maps its input list element by element and copies fields by
 * name into a new data object, so the output has the same length and order as the input. No
 * function filters, sorts or fills defaults, and none holds state. They are independent of each
 * other and can be called in any order.
 */
package com.bytedance.ttgame.unity.plugin.model

import com.bytedance.ttgame.module.marketing.api.info.AchievementInfo
import com.bytedance.ttgame.module.marketing.api.info.ProductInfo
import com.bytedance.ttgame.module.marketing.api.info.RankConfig
import com.bytedance.ttgame.module.marketing.api.info.RankInfo
import com.bytedance.ttgame.module.marketing.api.info.RankRewardInfo
import com.bytedance.ttgame.module.marketing.api.info.RewardConfigInfo
import com.bytedance.ttgame.module.marketing.api.info.VideoInfo

/**
 * <pre>
 *     desc   : 积分榜相关接口数据类型转换方法
 * </pre>
 */
internal fun transformProductList(productList: List<ProductInfo>): List<GMPointsSystemProduct> {
    // An empty list yields an empty list, and three ProductInfo entries yield three
    // GMPointsSystemProduct entries in the same order.
    return productList.map {
        GMPointsSystemProduct(
            productId = it.productId,
            productType = it.productType,
            itemId = it.itemId,
            name = it.name,
            price = it.price,
            priority = it.priority,
            coverUrl = it.coverUrl,
            count = it.count,
            limit = it.limit,
            limitType = it.limitType,
            used = it.used,
            resetTime = it.resetTime,
        )
    }
}

internal fun transformAchievementList(achievementList: List<AchievementInfo>): List<GMPointsSystemAchievement> {
    // isFinish and isGet are copied as given; no completion state is derived here from needAmount
    // against nowAmount.
    return achievementList.map {
        GMPointsSystemAchievement(
            achievementId = it.achievementId,
            name = it.name,
            needAmount = it.needAmount,
            nowAmount = it.nowAmount,
            reward = it.reward,
            isFinish = it.isFinish,
            isGet = it.isGet
        )
    }
}

internal fun transformRankRewardList(rankRewardList: List<RankRewardInfo>): List<GMPointsSystemRankReward> {
    // startPosition and endPosition are copied without any check that the start comes before the
    // end.
    return rankRewardList.map {
        GMPointsSystemRankReward(
            rankId = it.rankId,
            name = it.name,
            startPosition = it.startPosition,
            endPosition = it.endPosition,
            reward = it.reward,
        )
    }
}

internal fun transformRankList(rankList: List<RankInfo>): List<GMPointsSystemRank> {
    // rank is taken from the source record, not recomputed from the entry's place in the list or
    // from value.
    return rankList.map {
        GMPointsSystemRank(
            sdkOpenId = it.sdkOpenId,
            roleId = it.roleId,
            roleName = it.roleName,
            serverId = it.serverId,
            playUrl = it.playUrl,
            value = it.value,
            rank = it.rank,
            coverUrl = it.coverUrl,
        )
    }
}

internal fun transformRankConfList(rankConfList: List<RankConfig>): List<GMRankConfResult> {
    // cron, interval, beginTime and endTime are passed through unparsed, so any validation of
    // schedule or time range falls to the consumer.
    return rankConfList.map {
        GMRankConfResult(
            rankId = it.rankId,
            title = it.title,
            desc = it.desc,
            rankType = it.rankType,
            cron = it.cron,
            interval = it.interval,
            position = it.position,
            beginTime = it.beginTime,
            endTime = it.endTime,
            status = it.status
        )
    }
}

internal fun transformVideoList(videoList: List<VideoInfo>): List<GMPointsSystemVideo> {
    return videoList.map {
        GMPointsSystemVideo(
            aID = it.getaID(),
            shareId = it.shareId,
            vID = it.getvID(),
            playUrl = it.playUrl,
            videoType = it.videoType,
            coverUrl = it.coverUrl,
            reward = it.reward,
            isShared = it.isShared,
            createTime = it.createTime,
            roundId = it.roundId,
        )
    }
}

internal fun transformRewardConfList(rewardConfList: List<RewardConfigInfo>): List<GMRewardConf> {
    // Each of the twelve fields is copied one to one, including createTime and updateTime.
    return rewardConfList.map {
        GMRewardConf(
            appId = it.appId,
            rankId = it.rankId,
            rewardType = it.rewardType,
            startPosition = it.startPosition,
            endPosition = it.endPosition,
            productId = it.productId,
            itemType = it.itemType,
            itemId = it.itemId,
            itemCount = it.itemCount,
            pointCount = it.pointCount,
            createTime = it.createTime,
            updateTime = it.updateTime,
        )
    }
}
