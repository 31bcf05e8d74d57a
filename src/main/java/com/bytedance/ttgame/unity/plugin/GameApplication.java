/*
 * Sets up the native side of the Unity bridge when the app process starts. onCreate first opens
 * the "tunnel_unity" tunnel with a UnityEngineCall. It starts SDK initialization only if privacy
 * consent was given, and hooks push callbacks when that optional module is enabled. Last, it
 * registers every bridge module on the same tunnel. The init state lives in mInitResult: it starts
 * at STATUS_UNINIT, moves to STATUS_INITING, and the init callback then sets it to success or to a
 * failure pair, which getInitResult returns. As the IApplicationProvider, the class gives modules
 * Unity's current activity and itself as the Application.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.ABTestModule;
import com.bytedance.ttgame.gbridge.module.CDKeyModule;
import com.bytedance.ttgame.gbridge.module.CrashModule;
import com.bytedance.ttgame.gbridge.module.FileUploadModule;
import com.bytedance.ttgame.gbridge.module.GameInfoModule;
import com.bytedance.ttgame.gbridge.module.LocationCommonModule;
import com.bytedance.ttgame.gbridge.module.LogModule;
import com.bytedance.ttgame.gbridge.module.LoginModule;
import com.bytedance.ttgame.gbridge.module.MonitorModule;
import com.bytedance.ttgame.gbridge.module.NoticeModule;
import com.bytedance.ttgame.gbridge.module.PayModule;
import com.bytedance.ttgame.gbridge.module.SdkModule;
import com.bytedance.ttgame.gbridge.module.SecureModule;
import com.bytedance.ttgame.gbridge.module.TestModule;
import com.bytedance.ttgame.gbridge.module.UploadUserInfoModule;
import com.bytedance.ttgame.gbridge.module.WebViewModule;
import com.bytedance.ttgame.gbridge.optional.OptionalModuleCompat;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.melbevia.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.RocketCn;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.UnityEngineCall;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication implements IApplicationProvider {
    // sdk initialize state
    private Pair<Integer, String> mInitResult = STATUS_UNINIT;

    private static final String TAG = "SdkInteraction";

    public GameApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");
        // Opens the tunnel before anything else in onCreate; registerModules later binds each
        // module to this same "tunnel_unity" id.
        initGBridge();
        // Without consent, no init is started here and mInitResult stays STATUS_UNINIT. Because
        // initSdk is public, another caller can start it later.
        if(RocketCn.getInstance().isAgreedPrivacyProtection()) {
            SdkLog.v(TAG, "agree privacy protection, begin sdk init.");
            // The state is set before initSdk runs, so a getInitResult call made while init is
            // running sees STATUS_INITING and not STATUS_UNINIT.
            mInitResult = STATUS_INITING;
            initSdk(new InitCallback() {
                @Override
                public void onSuccess(InitResult initResult) {
                    SdkLog.v(TAG, "sdk internal init success.");
                    mInitResult = STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    SdkLog.w(TAG, "sdk internal init failed, code:"+code + " message:"+errorMsg);
                    // A failure keeps the SDK's own code and message. For example, onFailed(-1,
                    // "timeout") stores Pair(-1, "timeout"), so callers can tell it apart from the
                    // STATUS_* values.
                    mInitResult = new Pair<>(code, errorMsg);
                }
            });
        }

        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            OptionalModuleCompat.addPushCallback(this);
        }

        // Modules are registered whether or not SDK init was started, so the bridge tunnel has its
        // modules even before consent.
        registerModules();
    }


    private void initGBridge() {
        GBridgeManager.initTunnel("tunnel_unity", new UnityEngineCall());
    }

    /**
     * Collects the enabled optional services, then passes them, this application and the callback
     * to RocketCn init.
     */
    public void initSdk(final InitCallback initCallback) {
        IService[] optionals = parseIncludedOptionalModules();
        try {
            RocketCn.getInstance().init(this, initCallback, optionals);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:"+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * Builds the optional service list in a fixed order, and each entry is looked up by its
     * interface name. For example, if only push and share are enabled, the result is [push, share,
     * secure].
     */
    private IService[] parseIncludedOptionalModules() {
        List<IService> res = new ArrayList<>();
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.push.api.IPushService"));
        }
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.melbevia.module.share.api.IShareService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.melbevia.module.share.api.IShareService"));
        }
        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.melbevia.module.rn.api.IRNService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.melbevia.module.rn.api.IRNService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.melbevia.module.im.api.IIMService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.melbevia.module.im.api.IIMService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.melbevia.module.rtc.api.IRtcService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.melbevia.module.rtc.api.IRtcService"));
        }
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.live.api.ILiveService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.ttgame.module.live.api.ILiveService"));
        }
        // The secure service is added with no enabled check. Its place in the list depends on how
        // many of the services before it are enabled.
        res.add(ComponentsHelper.getComponent(ISecureService.class));
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService")) {
            res.add(ComponentsHelper.getComponent("com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService"));
        }
        // Because the array is sized to match the list exactly, toArray fills this array and
        // returns it.
        IService[] services = new IService[res.size()];
        return res.toArray(services);
    }

    @Override
    public Activity getCurrentActivity() {
        // The static field is read on each call, so the result follows whichever activity Unity
        // last set, and it is logged for tracing.
        Activity activity = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + activity);
        return activity;
    }

    @Override
    public Application getApplication() {
        return this;
    }

    /**
     * All 17 modules go on "tunnel_unity", the id used by initGBridge and UNBridge. The ones built
     * with this receive the application itself.
     */
    private void registerModules() {
        GBridgeManager.registerModule(new SdkModule("tunnel_unity", this));
        GBridgeManager.registerModule(new LoginModule("tunnel_unity", this));
        GBridgeManager.registerModule(new PayModule("tunnel_unity", this));
        GBridgeManager.registerModule(new ABTestModule("tunnel_unity"));
        GBridgeManager.registerModule(new NoticeModule("tunnel_unity", this));
        GBridgeManager.registerModule(new WebViewModule("tunnel_unity", this));
        GBridgeManager.registerModule(new SecureModule("tunnel_unity"));
        GBridgeManager.registerModule(new CDKeyModule("tunnel_unity"));
        GBridgeManager.registerModule(new LogModule("tunnel_unity"));
        GBridgeManager.registerModule(new CrashModule("tunnel_unity"));
        GBridgeManager.registerModule(new GameInfoModule("tunnel_unity"));
        GBridgeManager.registerModule(new FileUploadModule("tunnel_unity"));
        GBridgeManager.registerModule(new TestModule("tunnel_unity", this));
        GBridgeManager.registerModule(new OptionalModuleCompat("tunnel_unity", this));
        GBridgeManager.registerModule(new LocationCommonModule("tunnel_unity", this));
        GBridgeManager.registerModule(new UploadUserInfoModule("tunnel_unity", this));
        GBridgeManager.registerModule(new MonitorModule("tunnel_unity"));
    }
}
