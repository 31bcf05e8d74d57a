package com.bytedance.ttgame.main.internal.sdkmonitor;

import timber.log.Timber;

/**
 * IModuleLogger on Timber: the module's prefix is the Timber tag. Debug and info lines are written
 * only while the monitor's module logging is in debug; warnings and errors always.
 */
class ModuleLogger implements IModuleLogger {
    private final String prefix;
    private final SdkMonitorLogService service;

    ModuleLogger(String prefix, SdkMonitorLogService service) {
        this.prefix = prefix;
        this.service = service;
    }

    @Override
    public void d(String tag, String msg) {
        if (service.isModuleLoggerDebug()) {
            Timber.tag(prefix).d("%s: %s", tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (service.isModuleLoggerDebug()) {
            Timber.tag(prefix).i("%s: %s", tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Timber.tag(prefix).w(throwable, "%s: %s", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Timber.tag(prefix).e("%s: %s", tag, msg);
    }
}
