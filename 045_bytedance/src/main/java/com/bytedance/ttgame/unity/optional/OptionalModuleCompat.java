/*
 * Exposes a set of UNBridge-callable entry points that each log a line under the shared
 * "SdkInteraction" tag and then register one optional feature module with UNBridge. Every module
 * is built with the same GameApplication given to this object's constructor. The methods are
 * independent, so any subset can be called in any order, and only the modules whose call names are
 * invoked get registered. Two static helpers sit beside them: a reflective class-presence probe,
 * and a step that attaches the Unity push callback to the push service found by its interface-name
 * key.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.optional.im.ImModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class OptionalModuleCompat implements BaseModule {
    private static final String TAG = "SdkInteraction";
    /**
     * The same application instance is passed to every module constructed below, so all registered
     * modules share it.
     */
    private GameApplication mApplication;

    public OptionalModuleCompat(GameApplication app) {
        mApplication = app;
    }

    /**
     * Reports whether a class can be loaded by reflection. Class.forName also initializes the
     * class, so any static initializer runs here. Only ClassNotFoundException is caught: it prints
     * a stack trace and the method returns false. Other loading errors, such as
     * ExceptionInInitializerError, propagate to the caller.
     */
    public static boolean isOptionalModuleEnabled(String classPath) {
        boolean isEnabled = false;
        try {
            Class.forName(classPath);
            isEnabled = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * Bridge callers must use the callName string ("registerVoice"), not the Java method name; the
     * two differ for most methods in this class.
     */
    @UNBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v(TAG, "registerVoiceModule");
        // A new VoiceModule is built on every call, so calling registerVoice twice hands UNBridge
        // two separate instances; every register method here follows the same pattern.
        UNBridge.registerModule(new VoiceModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerMarketing")
    public void registerMarketingModule() {
        SdkLog.v(TAG, "registerMarketingModule");
        UNBridge.registerModule(new MarketingModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v(TAG, "registerDownloadModule");
        UNBridge.registerModule(new DownloadModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v(TAG, "registerReactNative");
        UNBridge.registerModule(new ReactNativeModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade() {
        SdkLog.v(TAG, "registerUpgradeModule");
        UNBridge.registerModule(new UpgradeModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerShare")
    public void registerShareModule() {
        SdkLog.v(TAG, "registerShareModule");
        UNBridge.registerModule(new ShareModule(mApplication));
    }

    /**
     * The bridge name is "registerReplay" even though the module built is ScreenRecordModule, so
     * callers must use that string.
     */
    @UNBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule() {
        SdkLog.v(TAG, "registerScreenRecordModule");
        UNBridge.registerModule(new ScreenRecordModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v(TAG, "registerLocationModule");
        UNBridge.registerModule(new LocationModule(mApplication));
    }

    /**
     * Static and not bridge-annotated, so it must be called directly from Java with a Context. It
     * looks up the push component by string key rather than by class, and each call adds another
     * UnityPushCallback wrapping the given context.
     */
    public static void addPushCallback(Context context) {
        // The cast assumes the component registered under SERVICE_PUSH implements IPushService;
        // any other type would throw ClassCastException at this line.
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @UNBridgeMethod(callName = "registerThanos")
    public void registerThanos() {
        SdkLog.v(TAG, "registerThanosModule");
        UNBridge.registerModule(new ThanosModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v(TAG, "registerGPMMonitor");
        UNBridge.registerModule(new GPMMonitorModule(mApplication));
    }
    @UNBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v(TAG, "registerMediaUpload");
        UNBridge.registerModule(new MediaUploadModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v(TAG, "registerRatingModule");
        UNBridge.registerModule(new RatingModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v(TAG, "registerImModule");
        UNBridge.registerModule(new ImModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerEmoticon")
    public void registerEmoticonModule() {
        SdkLog.v(TAG, "registerEmoticonModule");
        UNBridge.registerModule(new EmoticonModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerLive")
    public void registerLiveModule() {
        SdkLog.v(TAG, "registerLiveModule");
        UNBridge.registerModule(new LiveModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDebugSdk")
    public void registerDebugSdkModule() {
        SdkLog.v(TAG, "registerDebugSdkModule");
        UNBridge.registerModule(new DebugSdkModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerPush")
    public void registerPush() {
        SdkLog.v(TAG, "registerPush");
        UNBridge.registerModule(new PushModule(mApplication));
    }

    @UNBridgeMethod(callName = "registerDeeplink")
    public void registerDeeplink() {
        SdkLog.v(TAG, "registerPush");
        UNBridge.registerModule(new DeeplinkModule(mApplication));
    }

    /**
     * Fully qualified interface names used as string lookup keys for
     * ComponentsHelper.getComponent. Within this class only SERVICE_PUSH is read, while
     * ThanosModule looks up its service by Class object instead.
     */
    public static final String SERVICE_SHARE = "com.bytedance.ttgame.module.share.api.IShareService";
    public static final String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";
    public static final String SERVICE_RN = "com.bytedance.ttgame.module.rn.api.IRNService";
    public static final String SERVICE_IM = "com.bytedance.ttgame.module.im.api.IIMService";
    public static final String SERVICE_RTC = "com.bytedance.ttgame.module.rtc.api.IRtcService";
    public static final String SERVICE_LIVE = "com.bytedance.ttgame.module.live.api.ILiveService";
    public static final String SERVICE_MEDIAUPLOAD = "com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService";
    public static final String SERVICE_DEEPLINK = "com.bytedance.ttgame.module.deeplink.api.IDeeplinkService";
}
