package com.bytedance.ttgame.module.screenrecord.api;

/** How the highlights of a round are cut; the bridge passes the code. */
public enum CutMode {
    HIGHLIGHT(0),
    SAMPLE(1);

    private final int value;

    CutMode(int value) {
        this.value = value;
    }

    /** Throws IllegalArgumentException for a code that no mode has. */
    public static CutMode fromInt(int value) {
        for (CutMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("unknown cut mode " + value);
    }
}
