package com.bytedance.ttgame.sdk.module.utils;

/** Number parsing that answers a fallback instead of throwing. */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The integer that value spells, or defaultValue when it is null or not an integer. */
    public static int getInteger(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
