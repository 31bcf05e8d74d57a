package com.bytedance.ttgame.module.screenrecord.api;

/** Recording quality; the bridge chooses it by ordinal. */
public enum Quality {
    LOW,
    MEDIUM,
    HIGH
}
