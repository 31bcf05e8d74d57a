package com.bytedance.melbevia.main.module.log;

import android.util.Log;

import com.bytedance.melbevia.main.module.log.api.ILogService;

/** The game's log lines, written to the device log under the tag "GMLog" at the given level. */
public class LogService implements ILogService {
    static final String TAG = "GMLog";

    @Override
    public int log(LogLevel level, String content) {
        return Log.println(priority(level), TAG, content);
    }

    private static int priority(LogLevel level) {
        switch (level) {
            case Error:
            case Exception:
                return Log.ERROR;
            case Assert:
                return Log.ASSERT;
            case ProcessInfo:
                return Log.INFO;
            case Warn:
            default:
                return Log.WARN;
        }
    }
}
