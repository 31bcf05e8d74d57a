/*
 * Bridges optional SDK features to the scripting side. Each annotated method, when invoked through
 * UNBridge by its callName, builds one feature module around the shared GameApplication and
 * registers it with UNBridge, which makes that module's own bridge methods callable. The
 * service-name constants let callers check with isOptionalModuleEnabled whether an optional
 * service interface is packaged before they register its module. addPushCallback attaches a push
 * callback through the component lookup keyed by one of those names. The caller decides which
 * modules are registered and when, because nothing here tracks which modules are already
 * registered.
 */
package com.bytedance.melbevia.unity.optional;

import android.content.Context;

import com.bytedance.melbevia.module.push.api.IPushService;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.optional.im.ImModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

/**
 * Holds only the application passed to the constructor, and every module it creates receives that
 * same instance.
 */
public class OptionalModuleCompat implements BaseModule {

    /**
     * Fully qualified interface names of optional services. They are passed to
     * isOptionalModuleEnabled as class names, and SERVICE_PUSH is also the lookup key for
     * ComponentsHelper in addPushCallback.
     */
    public static final String SERVICE_SHARE = "com.bytedance.melbevia.module.share.api.IShareService";
    public static final String SERVICE_PUSH = "com.bytedance.melbevia.module.push.api.IPushService";
    public static final String SERVICE_RN = "com.bytedance.melbevia.module.rn.api.IRNService";
    public static final String SERVICE_IM = "com.bytedance.melbevia.module.im.api.IIMService";
    public static final String SERVICE_RTC = "com.bytedance.melbevia.module.rtc.api.IRtcService";
    public static final String SERVICE_MEDIAUPLOAD = "com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService";
    public static final String SERVICE_UDP = "com.bytedance.melbevia.module.udp.api.IUdpService";
    private GameApplication mApplication;

    public OptionalModuleCompat(GameApplication application) {
        mApplication = application;
    }

    /**
     * Reports whether the named class can be loaded: Class.forName succeeds only if the class is
     * present, and it also initializes the class. A missing class prints its stack trace and
     * yields false, so an absent feature is logged but not fatal. Other loading failures, such as
     * an error in a static initializer, are not caught here and propagate to the caller.
     */
    public static boolean isOptionalModuleEnabled(String serviceClassName) {
        try {
            Class.forName(serviceClassName);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each register method follows the same pattern: log, create a fresh module bound to
     * mApplication, and hand it to UNBridge. The bridge caller uses the callName in the
     * annotation, not the Java method name; for example, "registerReplay" reaches
     * registerScreenRecordModule.
     */
    @UNBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction", "registerVoiceModule");
        UNBridge.registerModule(new VoiceModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v("SdkInteraction", "registerDownloadModule");
        UNBridge.registerModule(new DownloadModule(mApplication));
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

    @UNBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v("SdkInteraction", "registerRatingModule");
        UNBridge.registerModule(new RatingModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerTranslate")
    public void registerTranslateModule() {
        SdkLog.v("SdkInteraction", "registerTranslateModule");
        UNBridge.registerModule(new TranslateModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerAd")
    public void registerAdModule() {
        SdkLog.v("SdkInteraction", "registerAdModule");
        UNBridge.registerModule(new AdModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerUdp")
    public void registerUdpModule() {
        SdkLog.v("SdkInteraction", "registerUdpModule");
        UNBridge.registerModule(new UdpModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");
        UNBridge.registerModule(new GPMMonitorModule(mApplication));
    }

    /**
     * Static helper that needs no instance. It looks up the push service by SERVICE_PUSH, casts
     * the result to IPushService, and adds a UnityPushCallback built on the given context. It does
     * not call isOptionalModuleEnabled itself.
     */
    public static void addPushCallback(Context context) {
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @UNBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction", "registerReactNative");
        UNBridge.registerModule(new ReactNativeModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        UNBridge.registerModule(new MediaUploadModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v("SdkInteraction", "registerImModule");
        UNBridge.registerModule(new ImModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerEmoticon")
    public void registerEmoticonModule() {
        SdkLog.v("SdkInteraction", "registerEmoticonModule");
        UNBridge.registerModule(new EmoticonModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v("SdkInteraction", "registerLocationModule");
        UNBridge.registerModule(new LocationModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerAdjust")
    public void registerAdjust() {
        SdkLog.v("SdkInteraction", "registerAdjust");
        UNBridge.registerModule(new AdjustModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDebugSdk")
    public void registerDebugSdkModule() {
        SdkLog.v("SdkInteraction", "registerDebugSdkModule");
        UNBridge.registerModule(new DebugSdkModule(mApplication));
    }

    /**
     * Registers a PushModule built from the application alone, in the same way as the other
     * register methods.
     */
    @UNBridgeMethod(callName = "registerPush")
    public void registerPush() {
        SdkLog.v("SdkInteraction", "registerPush");
        UNBridge.registerModule(new PushModule(mApplication));
    }
}
