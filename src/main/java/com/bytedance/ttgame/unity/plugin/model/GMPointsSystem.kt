/*
 * Converts marketing-module info objects into the plugin's GM model classes, one top-level
 * function per record type. Each function maps its list element by element, so the result has the
 * same size and order as the input, and an empty list gives an empty list. The functions share no
 * state and can be called in any order. Every constructor is called with positional arguments, so
 * each call depends on the parameter order of its target class.
 */
package com.bytedance.ttgame.unity.plugin.model

import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemProduct
import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemRank
import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemRankReward
import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemVideo
import com.bytedance.melbevia.unity.plugin.model.GMRankConfResult
import com.bytedance.melbevia.unity.plugin.model.GMRewardConf
import com.bytedance.ttgame.module.marketing.api.info.AchievementInfo
import com.bytedance.ttgame.module.marketing.api.info.ProductInfo
import com.bytedance.ttgame.module.marketing.api.info.RankConfig
import com.bytedance.ttgame.module.marketing.api.info.RankInfo
import com.bytedance.ttgame.module.marketing.api.info.RankRewardInfo
import com.bytedance.ttgame.module.marketing.api.info.RewardConfigInfo
import com.bytedance.ttgame.module.marketing.api.info.VideoInfo

/**
 * Arguments are positional, so their order must match the GMPointsSystemProduct constructor;
 * reordering it could swap fields of the same type, such as count, limit and used, without a
 * compile error.
 */
fun transformProductList(productList: List<ProductInfo>): List<GMPointsSystemProduct> = productList.map { GMPointsSystemProduct(
    it.productId,
    it.itemId,
    it.name,
    it.price,
    it.priority,
    it.coverUrl,
    it.count,
    it.limit,
    it.limitType,
    it.used,
    it.resetTime
) }

/**
 * The sixth and seventh arguments, isFinish and isGet, fill GMPointsSystemAchievement's isFinished
 * and isGot, matching that class's parameter order.
 */
fun transformAchievementList(achievementList: List<AchievementInfo>):List<GMPointsSystemAchievement> = achievementList.map { GMPointsSystemAchievement(
    it.achievementId,
    it.name,
    it.needAmount,
    it.nowAmount,
    it.reward,
    it.isFinish,
    it.isGet
) }

fun transformRankRewardList(rankRewardList: List<RankRewardInfo>):List<GMPointsSystemRankReward> = rankRewardList.map { GMPointsSystemRankReward(
    it.rankId,
    it.name,
    it.startPosition,
    it.endPosition,
    it.reward
) }

/**
 * Ranks keep their input order, so the caller sees ranks in the same order the marketing module
 * returned them.
 */
fun transformRankList(rankList: List<RankInfo>):List<GMPointsSystemRank> = rankList.map { GMPointsSystemRank(
    it.sdkOpenId,
    it.roleId,
    it.roleName,
    it.serverId,
    it.playUrl,
    it.value,
    it.rank,
    it.coverUrl
) }

fun transformRankConfList(rankConfList: List<RankConfig>):List<GMRankConfResult> = rankConfList.map { GMRankConfResult(
    it.rankId,
    it.title,
    it.desc,
    it.rankType,
    it.cron,
    it.interval,
    it.position,
    it.beginTime,
    it.endTime,
    it.status
) }

/**
 * The two ids are read through the getaID and getvID getters rather than as properties, landing in
 * the first and third constructor slots.
 */
fun transformVideoList(videoList: List<VideoInfo>):List<GMPointsSystemVideo> = videoList.map { GMPointsSystemVideo(
    it.getaID(),
    it.shareId,
    it.getvID(),
    it.playUrl,
    it.videoType,
    it.coverUrl,
    it.reward,
    it.isShared,
    it.createTime,
    it.roundId,
) }

fun transformRewardConfList(rewardConfList: List<RewardConfigInfo>):List<GMRewardConf> = rewardConfList.map { GMRewardConf(
    it.appId,
    it.rankId,
    it.rewardType,
    it.startPosition,
    it.endPosition,
    it.productId,
    it.itemType,
    it.itemId,
    it.itemCount,
    it.pointCount,
    it.createTime,
    it.updateTime,
) }
