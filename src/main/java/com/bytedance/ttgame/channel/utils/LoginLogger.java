package com.bytedance.ttgame.channel.utils;

import timber.log.Timber;

/** The channel login's debug log. */
public class LoginLogger {
    public static void d(String tag, String format, Object... args) {
        Timber.tag(tag).d(format, args);
    }
}
