/*
 * Maps screen-record VideoInfo lists to GMReplayVideo in the same order; Java calls it via
 * GMReplayVideoKt.
 */
@file:JvmName("GMReplayVideoKt")

package com.bytedance.ttgame.unity.data.model

import com.bytedance.ttgame.module.screenrecord.api.VideoInfo

fun transformVideoList(videoList: List<VideoInfo>): List<GMReplayVideo> {
    return videoList.map {
        // Arguments are positional, so their order must match GMReplayVideo's constructor.
        GMReplayVideo(
            it.getaID(), it.shareId, it.getvID(),
            it.playUrl, it.videoType, it.coverUrl,
            it.reward, it.isShared(), it.createTime,
            it.roundId
        )
    }
}
