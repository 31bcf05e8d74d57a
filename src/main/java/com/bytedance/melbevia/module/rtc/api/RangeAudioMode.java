package com.bytedance.melbevia.module.rtc.api;

/**
 * Range-audio send/receive mode (IRtcService.setAudioSendMode / setAudioReceiveMode).
 */
public enum RangeAudioMode {
    RANGE_AUDIO_MODE_UNDEFINED,
    // 小队模式
    RANGE_AUDIO_MODE_TEAM,
    // 世界模式
    RANGE_AUDIO_MODE_WORLD
}
