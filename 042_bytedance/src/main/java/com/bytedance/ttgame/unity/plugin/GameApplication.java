/*
 * Application subclass that, when the process is created, starts SDK init, hooks optional push
 * callbacks and registers the bridge modules the Unity side calls into. Init reports back through
 * callbacks that overwrite a single status pair. getInitResult exposes that pair, so callers can
 * check whether init is pending (-1), succeeded (0), failed for permissions (-3) or failed
 * otherwise (-2). Optional push, share and RN services are passed to init only when
 * OptionalModuleCompat reports them enabled. getCurrentActivity returns Unity's current activity,
 * which modules such as UpgradeModule use.
 */
package com.bytedance.ttgame.unity.plugin;

import static com.bytedance.ttgame.unity.plugin.Sdk.TAG;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.module.ABTestModule;
import com.bytedance.ttgame.unity.module.CDKeyModule;
import com.bytedance.ttgame.unity.module.CrashModule;
import com.bytedance.ttgame.unity.module.FileUploadModule;
import com.bytedance.ttgame.unity.module.FloatingModule;
import com.bytedance.ttgame.unity.module.GameInfoModule;
import com.bytedance.ttgame.unity.module.LocationModule;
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
    /**
     * The status codes are -1 while init runs, 0 on success and -3 when permission consent is
     * missing. For any other failure a -2 pair is built on the spot and carries the error text.
     */
    public static final Pair<Integer, String> STATUS_INITING = new Pair<Integer, String>(-1, "sdk is initing.");
    public static final Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<Integer, String>(0, "sdk init success.");
    public static final Pair<Integer, String> STATUS_FAIL_PRIVACY_POLICY = new Pair<Integer, String>(-3, "初始化失败,请先同意动态权限");

    /**
     * Code from the int-based onFailed that is mapped to STATUS_FAIL_PRIVACY_POLICY instead of a
     * generic -2.
     */
    public static final int ERROR_DO_NOT_HAS_PERMISSION = -901001;

    /**
     * Null until initSdk runs. After that it is STATUS_INITING until an init callback, or a
     * missing class (-2), replaces it.
     */
    private Pair<Integer, String> mInitResult;

    @Override
    public void onCreate() {
        super.onCreate();

        SdkLog.v(TAG, "Game Application OnCreate");

        // initSdk runs before the push callback and the bridge modules are registered, so
        // mInitResult is already non-null when any module is created.
        initSdk();
        // 初始化后注册回调
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }

        registerModules();
    }

    public void initSdk(){
        // Set first so that a check made during init sees -1 rather than null; a callback or the
        // caught error later replaces it.
        mInitResult = STATUS_INITING;

        IService[] optionalModules = parseIncludedOptionalModules();
        try {
            RocketCn.getInstance().init(this, new InitCallback() {
                @Override
                public void onSuccess(InitResult result) {
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(String errorMessage) {
                    SdkLog.w(TAG, "init failed, error:" + errorMessage);
                    // This overload has no code, so the privacy case is recognised by the error
                    // text containing the privacy status message. Empty or null text falls through
                    // to -2.
                    if(!TextUtils.isEmpty(errorMessage) && errorMessage.contains(STATUS_FAIL_PRIVACY_POLICY.second)){
                        mInitResult = STATUS_FAIL_PRIVACY_POLICY;
                    }else{
                        mInitResult = new Pair<Integer, String>(-2, "sdk init failed, error:" + errorMessage);
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    SdkLog.w(TAG, "init failed,code:" + code + " message:" + errorMsg);
                    if (ERROR_DO_NOT_HAS_PERMISSION == code) {
                        mInitResult = STATUS_FAIL_PRIVACY_POLICY;
                    } else {
                        mInitResult = new Pair<Integer, String>(-2, "sdk init failed, error:" + errorMsg);
                    }
                }
            }, optionalModules);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            mInitResult = new Pair<Integer, String>(-2, "sdk init failed, error:" + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    public Pair<Integer, String> getInitResult(){
        return mInitResult;
    }

    /**
     * Builds the array of optional services to hand to init. A disabled module is left out, so the
     * array can be empty.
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
        IService[] optionalModules = new IService[res.size()];
        // toArray fills the presized array and returns it, typed as IService[] rather than
        // Object[].
        return res.toArray(optionalModules);
    }

    public Activity getCurrentActivity() {
		Activity activity = UnityPlayer.currentActivity;
        // Logged at verbose level on every call, including the activity that was returned.
        SdkLog.v(TAG, "getCurrentActivity, result: " + activity);
        return activity;
    }

    /**
     * Registers one new instance of each bridge module with UNBridge; nine of the seventeen
     * receive this application instance.
     */
    private void registerModules(){
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new FloatingModule(this));
        UNBridge.registerModule(new NoticeModule(this));
        UNBridge.registerModule(new WebViewModule(this));
        UNBridge.registerModule(new SecureModule());
        UNBridge.registerModule(new LocationModule(this));
        UNBridge.registerModule(new CDKeyModule());
        UNBridge.registerModule(new LogModule());
        UNBridge.registerModule(new CrashModule());
        UNBridge.registerModule(new GameInfoModule());
        UNBridge.registerModule(new FileUploadModule());
        UNBridge.registerModule(new TestModule(this));
        UNBridge.registerModule(new OptionalModuleCompat(this));
        UNBridge.registerModule(new MonitorModule());
    }
}
