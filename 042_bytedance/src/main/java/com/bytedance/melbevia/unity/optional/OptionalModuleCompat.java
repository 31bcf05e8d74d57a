/*
 * Exposes bridge calls that each build one optional feature module around the shared
 * GameApplication and register it with UNBridge. The script side therefore decides which features
 * become callable by invoking the matching register call. Two static helpers are also provided.
 * One checks by fully qualified class name whether an optional service class can be loaded. The
 * other attaches a UnityPushCallback to the push service, which it looks up by name. Each register
 * call creates a fresh module instance; no state is shared between them beyond the application
 * reference.
 */
package com.bytedance.melbevia.unity.optional;

import android.content.Context;

import com.bytedance.melbevia.module.push.api.IPushService;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class OptionalModuleCompat implements BaseModule {

    /**
     * These are fully qualified class names, meant for isOptionalModuleEnabled and for lookup by
     * name. SERVICE_PUSH is the one used by addPushCallback below.
     */
    public static final String SERVICE_SHARE = "com.bytedance.melbevia.module.share.api.IShareService";

    public static final String SERVICE_PUSH = "com.bytedance.melbevia.module.push.api.IPushService";

    public static final String SERVICE_RN = "com.bytedance.melbevia.module.rn.api.IRNService";

    /**
     * Passed unchanged into every module this class creates.
     */
    private GameApplication mApplication;

    public OptionalModuleCompat(GameApplication app) {
        mApplication = app;
    }


    /**
     * Returns true only when Class.forName can load the class. A missing class prints the stack
     * trace and yields false. Loading the class also runs its static initialisation.
     */
    public static boolean isOptionalModuleEnabled(String clazz) {
        try {
            Class.forName(clazz);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @UNBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction", "registerVoiceModule");
        // Each register call constructs a new module, so the module's constructor side effects run
        // at registration time, not at class load.
        UNBridge.registerModule(new VoiceModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerMarketing")
    public void registerMarketingModule() {
        SdkLog.v("SdkInteraction", "registerMarketingModule");
        UNBridge.registerModule(new MarketingModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v("SdkInteraction", "registerDownloadModule");
        UNBridge.registerModule(new DownloadModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction", "registerReactNative");
        // ReactNativeModule's constructor registers an event and a service listener, so that setup
        // happens here.
        UNBridge.registerModule(new ReactNativeModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade() {
        SdkLog.v("SdkInteraction", "registerUpgradeModule");
        UNBridge.registerModule(new UpgradeModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerShare")
    public void registerShareModule() {
        SdkLog.v("SdkInteraction", "registerShareModule");
        UNBridge.registerModule(new ShareModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule() {
        SdkLog.v("SdkInteraction", "registerScreenRecordModule");
        UNBridge.registerModule(new ScreenRecordModule(mApplication));
    }

    /**
     * Static, and needs no instance. The component is fetched by its name string and cast to
     * IPushService before the callback is added.
     */
    public static void addPushCallback(Context context) {
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @UNBridgeMethod(callName = "registerThanos")
    public void registerThanos() {
        SdkLog.v("SdkInteraction", "registerThanosModule");
        UNBridge.registerModule(new ThanosModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");
        UNBridge.registerModule(new GPMMonitorModule(mApplication));
    }

    @UNBridgeMethod(callName="registerMediaUpload")
    public void registerMediaUpload(){
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        // Registers MediaUploadModule, whose uploadImage and fetchImageUrl calls become available
        // only after this runs.
        UNBridge.registerModule(new MediaUploadModule(mApplication));
    }

}
