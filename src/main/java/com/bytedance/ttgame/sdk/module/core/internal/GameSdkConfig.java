package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

/**
 * Static access to the game's SDK state that IGameSdkConfigService keeps (the logged-in user).
 */
public class GameSdkConfig {

    /** The sdk open id of the logged-in user; empty or null when nobody is logged in. */
    public static String getUniqueId() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId();
    }
}
