package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * The SDK's core data as the modules read it: the config that init read and the application
 * context, both as ModuleManager holds them (null before init).
 */
public class SdkCoreData {

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public SdkConfig getConfig() {
        return ModuleManager.INSTANCE.getSdkConfig();
    }

    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }
}
