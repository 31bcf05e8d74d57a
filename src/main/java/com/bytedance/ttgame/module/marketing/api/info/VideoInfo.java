package com.bytedance.ttgame.module.marketing.api.info;

/** A shared video and the points it rewards: the screen-record module's video, under the name MarketingModule imports. */
public class VideoInfo extends com.bytedance.ttgame.module.screenrecord.api.VideoInfo {
}
