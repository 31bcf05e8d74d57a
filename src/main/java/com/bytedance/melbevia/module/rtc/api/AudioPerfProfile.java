/*
 * RtcService sends each constant's ordinal to the engine, so their order matters.
 */
package com.bytedance.melbevia.module.rtc.api;

/**
 * Audio performance profile (IRtcService.setAudioPerfProfile).
 */
public enum AudioPerfProfile {
    AUDIO_PERF_PROFILE_AUTO,
    AUDIO_PERF_PROFILE_LOW,
    AUDIO_PERF_PROFILE_MID,
    AUDIO_PERF_PROFILE_HIGH
}
