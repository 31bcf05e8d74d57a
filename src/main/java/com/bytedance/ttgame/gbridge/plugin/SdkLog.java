/*
 * Static wrappers over android.util.Log, one per level from verbose to error: each formats its
 * message through one shared helper and passes it to the matching Log call under the caller's tag.
 */
package com.bytedance.ttgame.gbridge.plugin;

import android.util.Log;

/** The bridge's log: each call formats its message with String.format when it has arguments. */
public final class SdkLog {

    /**
     * Holds only static methods, so the private constructor keeps it from being instantiated.
     */
    private SdkLog() {
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is logged as it is, so a literal '%' in a plain message
        // cannot throw. String.valueOf turns a null format into "null".
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
