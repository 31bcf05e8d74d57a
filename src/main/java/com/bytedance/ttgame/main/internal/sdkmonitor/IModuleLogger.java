package com.bytedance.ttgame.main.internal.sdkmonitor;

/**
 * The log of one SDK module (ISdkMonitorLogService.newModuleLogger): each line under the module's
 * prefix, tagged by the caller.
 */
public interface IModuleLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);
}
