/*
 * Exposes bridge-callable methods that each build one feature module and register it with
 * GBridgeManager. Every module gets the fixed tunnel "tunnel_unity" and the application provider
 * given to the constructor. The bridge reaches each method by its GBridgeMethod callName, which in
 * several cases differs from the Java method name. Two static helpers stand apart from
 * registration: one probes whether a service interface class can be loaded, and one attaches a
 * push callback.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.optional.im.ImModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.push.api.IPushService;

public class OptionalModuleCompat implements BaseModule {
    /**
     * Fully qualified interface names for optional services, meant for isOptionalModuleEnabled or
     * ComponentsHelper lookups; within this class only SERVICE_PUSH is read, by addPushCallback.
     */
    public static final String SERVICE_SHARE = "com.bytedance.ttgame.module.share.api.IShareService";
    public static final String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";
    public static final String SERVICE_RN = "com.bytedance.ttgame.module.rn.api.IRNService";
    public static final String SERVICE_IM = "com.bytedance.ttgame.module.im.api.IIMService";
    public static final String SERVICE_RTC = "com.bytedance.ttgame.module.rtc.api.IRtcService";
    public static final String SERVICE_MEDIAUPLOAD = "com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService";
    public static final String SERVICE_UDP = "com.bytedance.ttgame.module.udp.api.IUdpService";

    /**
     * Provider shared with every module this class constructs; it is passed along as is.
     */
    private IApplicationProvider mApplication;
    /**
     * Reported only through getBridgeTunnel; registered modules always receive "tunnel_unity"
     * instead of this value.
     */
    private String mTunnel;

    public OptionalModuleCompat(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    /**
     * Returns true when Class.forName loads the named class, which also initializes it. It returns
     * false only on ClassNotFoundException, after printing the stack trace; other loading errors
     * propagate to the caller. For example, SERVICE_RTC gives false when that interface is not
     * packaged in the app.
     */
    public static boolean isOptionalModuleEnabled(String serviceClassName) {
        try {
            Class.forName(serviceClassName);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Bridge callers use "registerVoice", not the Java name. Each call builds a new VoiceModule
     * and hands it to registerModule again, so repeated calls register repeatedly.
     */
    @GBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction", "registerVoiceModule");
        GBridgeManager.registerModule(new VoiceModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v("SdkInteraction", "registerDownloadModule");
        GBridgeManager.registerModule(new DownloadModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade() {
        SdkLog.v("SdkInteraction", "registerUpgradeModule");
        GBridgeManager.registerModule(new UpgradeModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerShare")
    public void registerShareModule() {
        SdkLog.v("SdkInteraction", "registerShareModule");
        GBridgeManager.registerModule(new ShareModule("tunnel_unity", mApplication));
    }

    /**
     * The bridge name "registerReplay" maps to screen recording, so callers must use this name
     * rather than one derived from the module class.
     */
    @GBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule() {
        SdkLog.v("SdkInteraction", "registerScreenRecordModule");
        GBridgeManager.registerModule(new ScreenRecordModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v("SdkInteraction", "registerRatingModule");
        GBridgeManager.registerModule(new RatingModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerTranslate")
    public void registerTranslateModule() {
        SdkLog.v("SdkInteraction", "registerTranslateModule");
        GBridgeManager.registerModule(new TranslateModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerAd")
    public void registerAdModule() {
        SdkLog.v("SdkInteraction", "registerAdModule");
        GBridgeManager.registerModule(new AdModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerUdp")
    public void registerUdpModule() {
        SdkLog.v("SdkInteraction", "registerUdpModule");
        GBridgeManager.registerModule(new UdpModule("tunnel_unity", mApplication));
    }

    /**
     * The log tag string matches the callName rather than the method name, unlike most
     * neighbouring methods.
     */
    @GBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");
        GBridgeManager.registerModule(new GPMMonitorModule("tunnel_unity", mApplication));
    }

    /**
     * Not annotated, so the bridge does not reach it by a callName; native Android code must call
     * it directly. The push component must already be obtainable from ComponentsHelper, because
     * the lookup result is cast and used without a check.
     */
    public static void addPushCallback(Context context) {
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        // Each call adds another UnityPushCallback holding the given context, so calling this
        // twice leaves two callbacks attached.
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @GBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction", "registerReactNative");
        GBridgeManager.registerModule(new ReactNativeModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        GBridgeManager.registerModule(new MediaUploadModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v("SdkInteraction", "registerImModule");
        GBridgeManager.registerModule(new ImModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerEmoticon")
    public void registerEmoticonModule() {
        SdkLog.v("SdkInteraction", "registerEmoticonModule");
        GBridgeManager.registerModule(new EmoticonModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v("SdkInteraction", "registerLocationModule");
        GBridgeManager.registerModule(new LocationModule("tunnel_unity", mApplication));
    }

    @GBridgeMethod(callName = "registerAdjust")
    public void registerAdjust() {
        SdkLog.v("SdkInteraction", "registerAdjust");
        GBridgeManager.registerModule(new AdjustModule("tunnel_unity", mApplication));
    }
    
    @GBridgeMethod(callName = "registerDebugSdk")
    public void registerDebugSdkModule() {
        SdkLog.v("SdkInteraction", "registerDebugSdkModule");
        GBridgeManager.registerModule(new DebugSdkModule("tunnel_unity", mApplication));
    }

    /**
     * Registers the push bridge module only; it does not attach a push callback, which
     * addPushCallback does separately.
     */
    @GBridgeMethod(callName = "registerPush")
    public void registerPush() {
        SdkLog.v("SdkInteraction", "registerPush");
        GBridgeManager.registerModule(new PushModule("tunnel_unity", mApplication));
    }

    /**
     * Returns the tunnel passed to the constructor, which may differ from the "tunnel_unity"
     * tunnel that the registered modules receive.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
