package com.bytedance.ttgame.module.screenrecord.api;

/**
 * Where the recorded sound comes from; the bridge chooses it by ordinal. CUSTOM: the game's own
 * audio engine writes it to the file Config.getAudioFilePath().
 */
public enum AudioEngineType {
    SYSTEM,
    CUSTOM
}
