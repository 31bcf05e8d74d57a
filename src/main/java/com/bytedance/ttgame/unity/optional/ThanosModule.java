/*
 * Bridges UNBridge calls to the Thanos service component for a Unity caller. Each request fetches
 * IThanosService from ComponentsHelper at call time, so no service reference is cached between
 * calls. Asynchronous requests forward their arguments, sometimes with the application or its
 * current activity. Where a UNBridgeContext is passed, results return later as JSON through that
 * context. Two synchronous calls instead read version data of either this package or a prefixed
 * "old.thanos" package from the PackageManager, and return a fallback when it is absent.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.module.thanos.api.IThanosCheckServerCallback;
import com.bytedance.ttgame.module.thanos.api.IThanosService;
import com.bytedance.ttgame.module.thanos.api.IThanosStatusListener;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

public class ThanosModule implements BaseModule {
    private static final String TAG = "ThanosModule";
    /**
     * This field supplies the application, its current activity, its package name and its
     * PackageManager to the methods below.
     */
    private GameApplication mGameApplication;

    public ThanosModule(GameApplication app) {
        mGameApplication = app;
    }

    @UNBridgeMethod(callName = "requestRegisterThanosCallback")
    public void registerThanosCallback(@UNBridgeParam UNBridgeContext context) {
        SdkLog.i(TAG, "start to register thanos callback");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        IThanosService.registerThanosListener(new IThanosStatusListener() {
            @Override
            public void onReceive(int eventType, String message) {
                JSONObject result = new JSONObject();
                // code is always 0 and message is a fixed text. Only eventType and eventMsg carry
                // the service's data through unchanged.
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "接收到thanos接口回调");
                BaseModule.add(result, "eventType", eventType);
                BaseModule.add(result, "eventMsg", message);
                context.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestThanosCheck")
    public void thanosCheck() {
        SdkLog.i(TAG, "start to init thanos check");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        // Fire-and-forget: no context is taken, so any outcome of the manual request never reaches
        // the bridge caller from here.
        IThanosService.manualRequest(mGameApplication);
    }

    @UNBridgeMethod(callName = "requestAndroidComponetTest")
    public void componentTest() {
        SdkLog.i(TAG, "start component TestActivity");
        try {
            // Loads the activity class by name at run time. If the class is absent, the catch
            // prints a stack trace and no activity starts. The current activity is fetched twice,
            // once as the launcher and once as the Intent's context.
            mGameApplication.getCurrentActivity().startActivity(new Intent(mGameApplication.getCurrentActivity(), Class.forName("com.bytedance.thanossample.GameActivity")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @UNBridgeMethod(callName = "requestCheckGameServer")
    public void checkGameServer(@UNBridgeParam("targetServer") int server, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i(TAG, "start to check game server");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        IThanosService.checkGameServer(mGameApplication, server, new IThanosCheckServerCallback() {
            @Override
            public void onCallback(int eventType) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "接收到thanos接口回调");
                BaseModule.add(result, "eventType", eventType);
                context.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestUpdateToOtherGameServer")
    public void updateToOtherGameServer(@UNBridgeParam("confirm") boolean confirm) {
        SdkLog.i(TAG, "start to updateToOtherGameServer");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        // Only the confirm flag is forwarded here, while the two clear-data calls below also pass
        // the current activity.
        IThanosService.updateToOtherGameServer(confirm);
    }

    @UNBridgeMethod(callName = "requestClearDataToOtherGameServer")
    public void clearDataToOtherGameServer(@UNBridgeParam("confirm") boolean confirm) {
        SdkLog.i(TAG, "start to clearDataToOtherGameServer");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        IThanosService.clearDataToOtherGameServer(mGameApplication.getCurrentActivity(), confirm);
    }

    @UNBridgeMethod(callName = "requestClearDataAndRestart")
    public void clearDataAndRestart() {
        SdkLog.i(TAG, "start to clearDataAndRestart");

        final IThanosService IThanosService = ComponentsHelper.getComponent(IThanosService.class);
        IThanosService.clearDataAndRestart(mGameApplication.getCurrentActivity());
    }

    /**
     * sync = true makes the int return value the result for the bridge caller, so no
     * UNBridgeContext is needed.
     */
    @UNBridgeMethod(sync = true, callName = "requestGetOldVersionCode")
    public int getOldVersionCode() {
        SdkLog.i(TAG, "getOldVersionCode");
        String packageName = mGameApplication.getPackageName();
        // Any resource path outside /data/app causes a prefixed name to be queried. For example,
        // package "com.example.game" becomes "old.thanoscom.example.game", with no separating dot.
        if (!mGameApplication.getPackageResourcePath().startsWith("/data/app")) {// 根据目录判断安装包是否为Thanos包
            packageName = "old.thanos" + packageName;
        }
        try {
            PackageInfo info = mGameApplication.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.i(TAG, "getOldVersionCode getPackageInfo failed" + e.toString());
        }
        // 0 is returned when the (possibly prefixed) package is not installed.
        return 0;
    }

    @UNBridgeMethod(sync = true, callName = "requestGetOldVersionName")
    public String getOldVersionName() {
        SdkLog.i(TAG, "getOldVersionName");
        String packageName = mGameApplication.getPackageName();
        if (!mGameApplication.getPackageResourcePath().startsWith("/data/app")) {// 根据目录判断安装包是否为Thanos包
            packageName = "old.thanos" + packageName;
        }
        try {
            PackageInfo info = mGameApplication.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.i(TAG, "getOldVersionName getPackageInfo failed" + e.toString());
        }
        // The fallback is the literal string "unkown", which callers must compare against exactly
        // as spelled.
        return "unkown";
    }
}
