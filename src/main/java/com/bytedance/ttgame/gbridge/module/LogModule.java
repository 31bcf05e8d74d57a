/*
 * Passes log lines from the game to the log service, turning the game's integer level into the
 * service's log level enum before forwarding the content unchanged.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.main.module.log.api.ILogService;

public class LogModule implements BaseModule {
    private String mTunnel;

    public LogModule(String tunnel) {
        mTunnel = tunnel;
    }

    @GBridgeMethod(callName = "requestGMLog")
    public void log(@GBridgeParam("level") int level, @GBridgeParam("content") String content) {
        SdkLog.v("SdkInteraction", "log");
        ILogService logService = ComponentsHelper.getComponent(ILogService.class);
        ILogService.LogLevel logLevel;
        // Mapping: 1 is Error, 2 is Exception, 3 is Assert and 4 is ProcessInfo. Every other
        // value, such as -1 or 7, ends up as Warn.
        switch (level) {
            case 1: {
                logLevel = ILogService.LogLevel.Error;
                break;
            }
            case 2: {
                logLevel = ILogService.LogLevel.Exception;
                break;
            }
            case 3: {
                logLevel = ILogService.LogLevel.Assert;
                break;
            }
            case 4: {
                logLevel = ILogService.LogLevel.ProcessInfo;
                break;
            }
            // Listing 0 next to default only shows that 0 means Warn; removing it would not change
            // the result.
            case 0:
            default: {
                logLevel = ILogService.LogLevel.Warn;
                break;
            }
        }
        logService.log(logLevel, content);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
