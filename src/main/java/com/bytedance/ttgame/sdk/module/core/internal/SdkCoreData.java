package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

/**
 * What the SDK core holds for every module: the application context, the config read at init,
 * the debug switch, and the event log. It reads them from ModuleManager and IMainInternalService.
 */
public final class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    /**
     * The application context. ModuleManager has it from the application's attachBaseContext,
     * before any module code runs.
     */
    public static Context appContext = ModuleManager.INSTANCE.getAppContext();

    private SdkCoreData() {
    }

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    /** The config (read when the application attaches, again at init). */
    public SdkConfig getConfig() {
        return ModuleManager.INSTANCE.getSdkConfig();
    }

    public boolean isDebug() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return service != null && service.isDebug();
    }

    public void sendLog(String event, JSONObject params) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null) {
            service.sendLog(event, params);
        }
    }
}
