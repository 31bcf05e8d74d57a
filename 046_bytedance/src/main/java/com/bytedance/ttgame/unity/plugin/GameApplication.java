/*
 * Application class that starts the SDK and exposes bridge modules to the game. onCreate sets the
 * init status to STATUS_INITING and starts SDK initialization with a callback that records success
 * or the failure code and message. It then hooks push callbacks when that optional module is
 * present and registers every bridge module with UNBridge. Initialization passes Rocket a list of
 * service components built from whichever optional modules are enabled, plus the secure service.
 * Other code reads the current status through getInitResult and the foreground activity through
 * getCurrentActivity.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.module.ABTestModule;
import com.bytedance.ttgame.unity.module.CDKeyModule;
import com.bytedance.ttgame.unity.module.CrashModule;
import com.bytedance.ttgame.unity.module.FileUploadModule;
import com.bytedance.ttgame.unity.module.GameInfoModule;
import com.bytedance.ttgame.unity.module.LocationCommonModule;
import com.bytedance.ttgame.unity.module.LogModule;
import com.bytedance.ttgame.unity.module.LoginModule;
import com.bytedance.ttgame.unity.module.MonitorModule;
import com.bytedance.ttgame.unity.module.NoticeModule;
import com.bytedance.ttgame.unity.module.PayModule;
import com.bytedance.ttgame.unity.module.SdkModule;
import com.bytedance.ttgame.unity.module.SecureModule;
import com.bytedance.ttgame.unity.module.TestModule;
import com.bytedance.ttgame.unity.module.WebViewModule;
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication {

    private static final String TAG = "SdkInteraction";

    /** SDK 初始化状态 */
    static public final Pair<Integer, String> STATUS_INITING = new Pair<>(-1, "sdk is initing.");
    /**
     * Failures are not listed here; they are stored as a new pair carrying the SDK's own code and
     * message.
     */
    static public final Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<>(0, "sdk init success.");
    static public final Pair<Integer, String> STATUS_INIT_TIMEOUT = new Pair<>(-901002, "sdk init failed, because of timeout.");

    /**
     * Null until onCreate runs; afterwards one of the constants above or a failure pair, replaced
     * by whichever init callback runs last.
     */
    private Pair<Integer, String> mInitResult;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");
        // Set before initSdk so that a callback delivered during the init call itself is not
        // overwritten by this initial status.
        mInitResult = STATUS_INITING;
        // 主动调用sdk初始化
        initSdk(new InitCallback() {
            @Override
            public void onSuccess(InitResult initResult) {
                SdkLog.v(TAG, "sdk internal init success.");
                mInitResult = STATUS_INIT_SUCCESS;
            }

            @Override
            public void onFailed(int error, String message) {
                SdkLog.w(TAG, "sdk internal init failed, code:" + error + " message:" + message);
                // For example a failure with code 1001 and message "timeout" is stored as (1001,
                // "timeout") and returned as is by getInitResult.
                mInitResult = new Pair<>(error, message);
            }
        });
        // Push callbacks are only added when the push service class is enabled, the same check
        // used when building the init module list.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }
        // 注册调用方法
        registerModules();
    }

    /** 主动调用初始化方法;调用方法后会回调中注册的API */
    public void initSdk(InitCallback callback) {
        // Only the supplied callback learns the outcome; this overload does not touch mInitResult
        // itself.
        IService[] optionalModules = parseIncludedOptionalModules();
        try {
            Rocket.getInstance().init(this, callback, optionalModules);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Variant that records the outcome itself. Unlike onCreate it does not reset the status to
     * STATUS_INITING first, and its failure message gains a "sdk init failed, error:" prefix.
     */
    public void initSdk() {
        IService[] optionalModules = parseIncludedOptionalModules();
        try {
            Rocket.getInstance().init(GameApplication.this, new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(int error, String errorMessage) {
                    SdkLog.w(TAG, "init failed, error:" + error + "msg:" + errorMessage);
                    mInitResult = new Pair<>(error, "sdk init failed, error:" + errorMessage);
                }
            }, optionalModules);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "game application onCreate has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * Modules are added in a fixed order: push, share, rn, secure, im, rtc, mediaupload, udp. The
     * secure service is always included; the others are included only when OptionalModuleCompat
     * reports them enabled, so with nothing optional the array has one element. An entry looked up
     * by name is null if its class cannot be loaded.
     */
    private IService[] parseIncludedOptionalModules() {
        List<IService> modules = new ArrayList<>();
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService"));
        }
        modules.add(ComponentsHelper.getComponent(ISecureService.class));
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.im.api.IIMService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rtc.api.IRtcService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rtc.api.IRtcService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.udp.api.IUdpService")) {
            modules.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.udp.api.IUdpService"));
        }

        // toArray fills this exactly sized array and returns it, keeping the add order.
        IService[] result = new IService[modules.size()];
        return modules.toArray(result);
    }

    public Activity getCurrentActivity() {
        // Read on every call, not cached, so callers get whatever activity the player currently
        // holds.
        Activity activity = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + activity);
        return activity;
    }

    /** 注册所有可以被调用的功能 */
    private void registerModules() {
        // Modules that take the application receive this instance; OptionalModuleCompat is
        // registered as a module here as well as being used for its static checks above.
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new NoticeModule(this));
        UNBridge.registerModule(new WebViewModule(this));
        UNBridge.registerModule(new SecureModule());
        UNBridge.registerModule(new CDKeyModule());
        UNBridge.registerModule(new LogModule());
        UNBridge.registerModule(new CrashModule());
        UNBridge.registerModule(new GameInfoModule());
        UNBridge.registerModule(new FileUploadModule());
        UNBridge.registerModule(new TestModule(this));
        UNBridge.registerModule(new LocationCommonModule(this));
        UNBridge.registerModule(new OptionalModuleCompat(this));
        UNBridge.registerModule(new MonitorModule());
    }
}
