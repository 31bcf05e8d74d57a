/*
 * Stand-in for the maker's utility Logger (com.bytedance.common.utility; not served): the level
 * from which its log lines are written (Android's Log levels, 2 = VERBOSE).
 */
package com.bytedance.common.utility;

public final class Logger {
    private static volatile int level = 4;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
