/*
 * Boots the SDK when the Android process starts and exposes Java functionality to Unity through
 * UNBridge. onCreate checks the privacy-agreement flag first. Only when that flag is set does it
 * start SDK init, record its progress in mInitResult for later reads through getInitResult, and
 * hook up deeplink events. Push wiring and module registration run whatever the privacy state.
 * initSdk gives the SDK an array of optional services that parseIncludedOptionalModules picks from
 * the modules it finds enabled.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.RocketCn;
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
import com.bytedance.ttgame.unity.module.UploadUserInfoModule;
import com.bytedance.ttgame.unity.module.WebViewModule;
import com.bytedance.ttgame.unity.optional.DeeplinkModule;
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication {
    private static final String TAG = "SdkInteraction";

    /**
     * Init states as (code, message) pairs: -2 before init is started, -1 while it runs, 0 on
     * success. A failure stores the SDK's own code and message instead of one of these.
     */
    public static final Pair<Integer, String> STATUS_UNINIT = new Pair(-2, "sdk is uninit.");
    public static final Pair<Integer, String> STATUS_INITING = new Pair(-1, "sdk is initing.");
    public static final Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair(0, "sdk init success.");
    public static final Pair<Integer, String> STATUS_INIT_TIMEOUT = new Pair(-901002, "sdk init failed, because of timeout.");

    /**
     * Stays STATUS_UNINIT for the whole process when privacy was not agreed, because onCreate then
     * never calls initSdk.
     */
    private Pair<Integer, String> mInitResult = STATUS_UNINIT;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");

        // 需要先设置隐私协议，再进行初始化操作
        if (RocketCn.getInstance().isAgreedPrivacyProtection()) {
            SdkLog.v(TAG, "agree privacy protection, begin sdk init.");
            // Set before initSdk so that a callback which fires during the init call itself is not
            // overwritten by the initing state afterwards.
            mInitResult = STATUS_INITING;

            initSdk(new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    SdkLog.v(TAG, "sdk internal init success.");
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    SdkLog.w(TAG, "sdk internal init failed, code:" + code + " message:" + errorMsg);
                    // The SDK's failure code and message are stored as a new pair, so
                    // getInitResult reports exactly what the SDK gave.
                    mInitResult = new Pair<>(code, errorMsg);
                }
            });

            // Deeplink callbacks and their Unity event are set up only after privacy agreement,
            // right after init is started. The event registered here is the one DeeplinkModule's
            // callback sends under.
            if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.deeplink.api.IDeeplinkService")) {
                DeeplinkModule.initDeeplinkCallback();
                UNBridge.registerEvent(DeeplinkModule.SDK_REQUEST_CLIPBOARD_SCHEMA_RESULT);
            }
        }

        // Unlike the deeplink setup, push callback wiring happens even when privacy was not
        // agreed.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }

        // Modules are registered on every launch, so Unity can call into them while init is still
        // running or when it was never started.
        registerModules();
    }

    public void initSdk(InitCallback callback) {
        IService[] optionalServices = parseIncludedOptionalModules();
        // A NoClassDefFoundError from init is logged and swallowed so onCreate still completes.
        // The status then keeps whatever value it had, possibly still initing.
        try {
            RocketCn.getInstance().init(this, callback, optionalServices);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * Builds the service list in a fixed order, adding each optional service only when its module
     * is reported enabled and always adding the secure service. Example: with only push and share
     * enabled the result is [push, share, secure], three entries. With none enabled it holds just
     * the secure service.
     */
    private IService[] parseIncludedOptionalModules() {
        List<IService> res = new ArrayList<>();
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.im.api.IIMService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rtc.api.IRtcService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rtc.api.IRtcService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.live.api.ILiveService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.live.api.ILiveService"));
        }

        res.add(ComponentsHelper.getComponent(ISecureService.class));

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService"));
        }

        // The array is sized to the list, so toArray fills and returns this same array.
        IService[] services = new IService[res.size()];
        return res.toArray(services);
    }

    /**
     * Returns the activity Unity is currently running in.
     */
    public Activity getCurrentActivity() {
        // Reads Unity's static current-activity field at call time, so the result follows
        // whichever activity Unity last set.
        Activity activity = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + activity);
        return activity;
    }

    private void registerModules() {
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new NoticeModule(this));

        // WebView
        UNBridge.registerModule(new WebViewModule(this));
        // security
        UNBridge.registerModule(new SecureModule());
        // cdkey
        UNBridge.registerModule(new CDKeyModule());
        // log
        UNBridge.registerModule(new LogModule());
        // crash
        UNBridge.registerModule(new CrashModule());
        // gameInfoModule
        UNBridge.registerModule(new GameInfoModule());
        // file upload module
        UNBridge.registerModule(new FileUploadModule());
        // test module
        UNBridge.registerModule(new TestModule(this));

        UNBridge.registerModule(new OptionalModuleCompat(this));
        // location common module
        UNBridge.registerModule(new LocationCommonModule(this));
        // upload user info module.
        UNBridge.registerModule(new UploadUserInfoModule(this));
        // monitor module.
        UNBridge.registerModule(new MonitorModule());
    }


}
