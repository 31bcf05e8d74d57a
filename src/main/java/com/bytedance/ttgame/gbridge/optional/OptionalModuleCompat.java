/*
 * Exposes bridge calls that each build one optional feature module, such as RTC, voice, download,
 * share or push, and register it with GBridgeManager, so a bridge caller turns features on one at
 * a time. Every module built here gets the same tunnel and application provider this object was
 * constructed with, so they all answer on the same bridge channel. Two static helpers work apart
 * from any instance: isOptionalModuleEnabled checks by class name whether Rocket can supply a
 * service component, and addPushCallback attaches a push callback built from a given Context.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.optional.im.ImModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.rocketapi.Rocket;

/**
 * Acts as a bridge module itself so its register methods can be called over the tunnel; it keeps
 * no state beyond the two constructor values.
 */
public class OptionalModuleCompat implements BaseModule {

    /**
     * 模块对应的服务接口
     */
    public final static String SERVICE_SHARE = "com.bytedance.melbevia.module.share.api.IShareService";
    /**
     * Of these names, only this one is read inside this class, by addPushCallback.
     */
    public final static String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";
    public final static String SERVICE_RN = "com.bytedance.melbevia.module.rn.api.IRNService";
    public final static String SERVICE_IM = "com.bytedance.melbevia.module.im.api.IIMService";
    public final static String SERVICE_RTC = "com.bytedance.melbevia.module.rtc.api.IRtcService";
    public final static String SERVICE_MEDIAUPLOAD = "com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService";
    public final static String SERVICE_UDP = "com.bytedance.melbevia.module.udp.api.IUdpService";

    /**
     * Bridge channel name passed unchanged to every module created below and also reported by
     * getBridgeTunnel.
     */
    private String mTunnel;
    /**
     * The same reference is handed to each module built here.
     */
    private IApplicationProvider mApplication;

    public OptionalModuleCompat(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Returns true only when the named class loads and Rocket returns a non-null component for it;
     * for example, a name whose class is not packaged makes Class.forName throw
     * ClassNotFoundException, and the result is false.
     */
    public static boolean isOptionalModuleEnabled(String serviceClassName){
        try {
            Class serviceClass = Class.forName(serviceClassName);
            if(Rocket.getInstance().getComponent(serviceClass) == null){
                return false;
            }else{
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from the Rocket lookup, is printed and counted as
            // disabled instead of being thrown to the caller.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * callName is the name the bridge caller uses, and it need not match the Java method;
     * registerReplay, for instance, reaches registerScreenRecordModule below.
     */
    @GBridgeMethod(callName = "registerRTC")
    public void registerRTCModule(){
        SdkLog.v("SdkInteraction", "registerRTCModule");

        // Each call builds a new module instance, so calling the same register method twice hands
        // GBridgeManager two separate objects.
        RTCModule rtcModule = new RTCModule(mTunnel, mApplication);
        GBridgeManager.registerModule(rtcModule);
    }

    @GBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule(){
        SdkLog.v("SdkInteraction", "registerVoiceModule");

        VoiceModule voiceModule = new VoiceModule(mTunnel, mApplication);
        GBridgeManager.registerModule(voiceModule);
    }

    @GBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule(){
        SdkLog.v("SdkInteraction", "registerDownloadModule");

        DownloadModule downloadModule = new DownloadModule(mTunnel, mApplication);
        GBridgeManager.registerModule(downloadModule);
    }

    @GBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade(){
        // The logged text is registerUpgradeModule although the bridge name is registerUpgrade, so
        // search logs by this string.
        SdkLog.v("SdkInteraction", "registerUpgradeModule");

        UpgradeModule upgradeModule = new UpgradeModule(mTunnel, mApplication);
        GBridgeManager.registerModule(upgradeModule);
    }

    @GBridgeMethod(callName = "registerShare")
    public void registerShareModule(){
        SdkLog.v("SdkInteraction", "registerShareModule");

        ShareModule shareModule = new ShareModule(mTunnel, mApplication);
        GBridgeManager.registerModule(shareModule);
    }

    @GBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule(){
        SdkLog.v("SdkInteraction", "registerScreenRecordModule");

        ScreenRecordModule screenRecordModule = new ScreenRecordModule(mTunnel, mApplication);
        GBridgeManager.registerModule(screenRecordModule);
    }

    @GBridgeMethod(callName = "registerRating")
    public void registerRatingModule(){
        SdkLog.v("SdkInteraction", "registerRatingModule");

        RatingModule ratingModule = new RatingModule(mTunnel, mApplication);
        GBridgeManager.registerModule(ratingModule);
    }

    @GBridgeMethod(callName = "registerTranslate")
    public void registerTranslateModule() {
        SdkLog.v("SdkInteraction", "registerTranslateModule");
        TranslateModule translateModule = new TranslateModule(mTunnel, mApplication);
        GBridgeManager.registerModule(translateModule);
    }

    @GBridgeMethod(callName = "registerAd")
    public void registerAdModule() {
        SdkLog.v("SdkInteraction", "registerAdModule");
        AdModule adModule = new AdModule(mTunnel, mApplication);
        GBridgeManager.registerModule(adModule);
    }

    @GBridgeMethod(callName = "registerUdp")
    public void registerUdpModule() {
        SdkLog.v("SdkInteraction", "registerUdpModule");
        UdpModule udpModule = new UdpModule(mTunnel, mApplication);
        GBridgeManager.registerModule(udpModule);
    }

    @GBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");
        GPMMonitorModule gpmMonitorModule = new GPMMonitorModule(mTunnel, mApplication);
        GBridgeManager.registerModule(gpmMonitorModule);
    }

    /**
     * This is static and not a bridge method, so it runs only when Java code calls it with a
     * Context; it looks up the push service by its interface name string rather than by class and
     * passes a new UnityPushCallback on each call.
     */
    public static void addPushCallback(Context context) {
        IPushService pushService = ComponentsHelper.getComponent(SERVICE_PUSH);
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @GBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction", "registerReactNative");
        ReactNativeModule reactNativeModule = new ReactNativeModule(mTunnel, mApplication);
        GBridgeManager.registerModule(reactNativeModule);
    }

    @GBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload() {
        SdkLog.v("SdkInteraction", "registerMediaUpload");
        MediaUploadModule mediaUploadModule = new MediaUploadModule(mTunnel, mApplication);
        GBridgeManager.registerModule(mediaUploadModule);
    }

    @GBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v("SdkInteraction", "registerImModule");
        ImModule imModule = new ImModule(mTunnel, mApplication);
        GBridgeManager.registerModule(imModule);
    }

    @GBridgeMethod(callName = "registerEmoticon")
    public void registerEmoticonModule(){
        SdkLog.v("SdkInteraction", "registerEmoticonModule");
        EmoticonModule emoticonModule = new EmoticonModule(mTunnel, mApplication);
        GBridgeManager.registerModule(emoticonModule);
    }

    @GBridgeMethod(callName = "registerLocation")
    public void registerLocationModule(){
        SdkLog.v("SdkInteraction", "registerLocationModule");
        LocationModule locationModule = new LocationModule(mTunnel, mApplication);
        GBridgeManager.registerModule(locationModule);
    }

    @GBridgeMethod(callName = "registerAdjust")
    public void registerAdjust() {
        SdkLog.v("SdkInteraction", "registerAdjust");
        AdjustModule adjustModule = new AdjustModule(mTunnel, mApplication);
        GBridgeManager.registerModule(adjustModule);
    }

    @GBridgeMethod(callName = "registerDebugSdk")
    public void registerDebugSdkModule() {
        SdkLog.v("SdkInteraction", "registerDebugSdkModule");

        DebugSdkModule debugSdkModule = new DebugSdkModule(mTunnel, mApplication);
        GBridgeManager.registerModule(debugSdkModule);
    }

    /**
     * Registers the push bridge module only; it attaches no callback, which addPushCallback does
     * separately.
     */
    @GBridgeMethod(callName = "registerPush")
    public void registerPush() {
        SdkLog.v("SdkInteraction", "registerPush");

        PushModule pushModule = new PushModule(mTunnel, mApplication);
        GBridgeManager.registerModule(pushModule);
    }
}
