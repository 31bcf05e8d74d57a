package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

/**
 * Static access to the login state that IGameSdkConfigService holds.
 */
public final class GameSdkConfig {
    private GameSdkConfig() {
    }

    /** The sdk open id of the user logged in; empty when nobody is. */
    public static String getUniqueId() {
        IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        return service != null ? service.getUniqueId() : "";
    }

    public static void setAdid(String adid) {
        IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (service != null) {
            service.setAdid(adid);
        }
    }
}
