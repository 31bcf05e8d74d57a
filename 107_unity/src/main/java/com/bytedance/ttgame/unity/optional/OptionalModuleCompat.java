/*
 * Registers the optional Unity bridge modules on request and offers static helpers for optional
 * services. Each register method, called over the bridge by its callName, builds a new module
 * around the stored application and hands it to UNBridge, so a module's bridge calls exist only
 * after its register call has run. isOptionalModuleEnabled checks by fully qualified name whether
 * a class is on the classpath, and addPushCallback hooks push events through the push service.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class OptionalModuleCompat implements BaseModule {
    /**
     * Fully qualified interface names, suited to isOptionalModuleEnabled and to the name-based
     * component lookup in addPushCallback.
     */
    public static final String SERVICE_SHARE = "com.bytedance.ttgame.module.share.api.IShareService";
    public static final String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";
    public static final String SERVICE_RN = "com.bytedance.ttgame.module.rn.api.IRNService";

    /**
     * Passed to each module constructor; MarketingModule receives it as its Android Context.
     */
    private GameApplication mApplication;

    public OptionalModuleCompat(GameApplication application) {
        this.mApplication = application;
    }

    /**
     * Class.forName loads and initializes the named class, so true means it is present and its
     * static initialization has run. A missing class prints the stack trace and returns false;
     * other errors raised while loading are not caught here.
     */
    public static boolean isOptionalModuleEnabled(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @UNBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction", "registerVoiceModule");
        UNBridge.registerModule(new VoiceModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerMarketing")
    public void registerMarketingModule() {
        SdkLog.v("SdkInteraction", "registerMarketingModule");
        // The application becomes the context MarketingModule passes to every marketing service
        // call.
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

    @UNBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v("SdkInteraction", "registerLocationModule");
        UNBridge.registerModule(new LocationModule(mApplication));
    }

    public static void addPushCallback(Context context) {
        // The component is looked up by its name string and cast to IPushService, then used at
        // once.
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(OptionalModuleCompat.SERVICE_PUSH);
        // Each call adds a new UnityPushCallback holding the given context.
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

    @UNBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        UNBridge.registerModule(new MediaUploadModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v("SdkInteraction", "registerRatingModule");
        UNBridge.registerModule(new RatingModule(mApplication));
    }
}
