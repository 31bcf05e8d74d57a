/*
 * Starts the game SDK when the Android application is created and exposes the outcome to the Unity
 * side. onCreate first runs initSdk, which sets the shared mInitResult to the initing status and
 * passes the enabled optional services to RocketCn's init. The init callbacks later overwrite
 * mInitResult with either success or a failure pair. After init returns, a push callback is added
 * when the push service is enabled, and the bridge modules are registered with UNBridge. Callers
 * read the status through getInitResult and the Unity activity through getCurrentActivity.
 */
package com.bytedance.ttgame.unity.plugin;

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
import com.bytedance.ttgame.unity.optional.OptionalModuleCompat;
import com.bytedance.unbridge.UNBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication {

    private static final String TAG = "SdkInteraction";

    /**
     * Status pairs stored in mInitResult: -1 while init is pending, 0 on success, and -3 when the
     * failure is tied to the permission prompt. Every other failure gets a new pair with code -2
     * and the error text appended.
     */
    public static final Pair<Integer, String> STATUS_INITING = new Pair<>(-1, "sdk is initing.");
    public static final Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<>(0, "sdk init success.");
    public static final Pair<Integer, String> STATUS_FAIL_PRIVACY_POLICY =
            new Pair<>(-3, "初始化失败,请先同意动态权限");

    /**
     * Holds the latest init status. It is null only before initSdk first runs, and each callback
     * replaces the whole pair rather than editing it.
     */
    private Pair<Integer, String> mInitResult;

    //--------------- Extra Error Define -------------------
    public static final int ERROR_DO_NOT_HAS_PERMISSION = -901001; //没有获得权限

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");
        // Init is started before the push callback and module registration, so by the time the
        // bridge modules exist, mInitResult already holds at least STATUS_INITING.
        initSdk();
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }

        registerModules();
    }

    public void initSdk() {
        // Set before init starts, so getInitResult reports -1 until a callback runs. If init
        // throws NoClassDefFoundError, it becomes -2.
        mInitResult = STATUS_INITING;
        IService[] includedOptionalModules = parseIncludedOptionalModules();
        try {
            RocketCn.getInstance().init(this, new InitCallback() {
                @Override
                public void onSuccess(InitResult result) {
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(String message) {
                    SdkLog.w(TAG, "init failed, error:" + message);

                    // An empty or null message goes straight to -2 without calling contains. A
                    // message counts as the permission failure only if it contains the exact text
                    // of STATUS_FAIL_PRIVACY_POLICY. For example, that text with a prefix gives
                    // -3, while "timeout" gives (-2, "sdk init failed, error:timeout").
                    if (TextUtils.isEmpty(message) || !message.contains((String) STATUS_FAIL_PRIVACY_POLICY.second)) {
                        mInitResult = new Pair<>(-2, "sdk init failed, error:" + message);
                    } else {
                        mInitResult = STATUS_FAIL_PRIVACY_POLICY;
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    SdkLog.w(TAG, "init failed,code:" + code + " message:" + message);

                    // Here the code decides, not the text: code -901001 yields -3, and any other
                    // code yields -2 with the message. The numeric code itself is not kept in the
                    // pair.
                    if (code == ERROR_DO_NOT_HAS_PERMISSION) {
                        mInitResult = STATUS_FAIL_PRIVACY_POLICY;
                    } else {
                        mInitResult = new Pair<>(-2, "sdk init failed, error:" + message);
                    }
                }
            }, includedOptionalModules);
        } catch (NoClassDefFoundError e) {
            // The missing class is logged and reported as -2, and onCreate still goes on to add
            // the push callback and register the bridge modules.
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            mInitResult = new Pair<>(-2, "sdk init failed, error:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * Builds the optional-service list in a fixed order (push, share, then RN), adding only those
     * reported enabled. With push and RN enabled and share not, the array has length 2 and holds
     * push then RN. With none enabled, it is empty.
     */
    private IService[] parseIncludedOptionalModules() {
        List<IService> res = new ArrayList<IService>();
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService"));
        }
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.rn.api.IRNService"));
        }
        // Sized exactly to the list, so toArray fills and returns this same array.
        IService[] services = new IService[res.size()];
        return res.toArray(services);
    }

    public Activity getCurrentActivity() {
        // Reads the activity that Unity keeps in a static field on every call instead of caching
        // it, and logs the value.
        Activity result = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + result  );
        return result;
    }


    private void registerModules() {
        // Registers 18 modules, and those built with this receive the application instance. This
        // runs on every onCreate once initSdk returns, whatever the init outcome.
        UNBridge.registerModule(new SdkModule(this));
        UNBridge.registerModule(new LoginModule(this));
        UNBridge.registerModule(new PayModule(this));
        UNBridge.registerModule(new ABTestModule());
        UNBridge.registerModule(new FloatingModule(this));
        UNBridge.registerModule(new NoticeModule(this));
        UNBridge.registerModule(new WebViewModule(this));
        UNBridge.registerModule(new SecureModule());
        UNBridge.registerModule(new CDKeyModule());
        UNBridge.registerModule(new LogModule());
        UNBridge.registerModule(new CrashModule());
        UNBridge.registerModule(new GameInfoModule());
        UNBridge.registerModule(new FileUploadModule());
        UNBridge.registerModule(new TestModule(this));
        UNBridge.registerModule(new OptionalModuleCompat(this));
        UNBridge.registerModule(new LocationCommonModule(this));
        UNBridge.registerModule(new UploadUserInfoModule(this));
        UNBridge.registerModule(new MonitorModule());
    }

}
