/*
 * Exposes two bridge calls that open a web page through the IWebViewService component in the
 * Activity that is current at call time. Both read title, url, fromSource and orientation from the
 * JSON and choose between a plain call and one with an options Bundle. The callback variant also
 * registers the requestExitResult event and sends it to the Unity side when the page is closed.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.melbevia.module.webview.api.IExitWebViewCallback;
import com.bytedance.melbevia.module.webview.api.IWebViewService;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

/**
 * UNBridge注册事件，活动页展示
 */
public class WebViewModule implements BaseModule {
    /**
     * Event name shared by the registration and the send in openWebViewWithCallback; the Unity
     * side receives the exit result under this name.
     */
    private static final String EXIT_RESULT = "requestExitResult";
    private GameApplication mApplication;
    public WebViewModule(GameApplication application) {
        this.mApplication = application;
    }

    @UNBridgeMethod(callName = "requestShowWebViewController")
    public void openWebView(@UNBridgeParam(value = "data") JSONObject param) {
        SdkLog.i("SdkInteraction", "openWebView");
        String title = param.optString("title");
        String url = param.optString("url");
        String fromSource = param.optString("fromSource");
        // -1 marks orientation as not given, because optInt returns this fallback when the key is
        // missing or not a number.
        int orientation = param.optInt("orientation", -1);

        Activity activity = mApplication.getCurrentActivity();
        IWebViewService service = ComponentsHelper.getComponent(IWebViewService.class);
        // The plain overload runs only when both options are absent. If either one is given, the
        // Bundle carries both, so a missing fromSource is sent as an empty string and a missing
        // orientation as -1.
        if (TextUtils.isEmpty(fromSource) && orientation == -1) {
            service.showWebView(activity, title, url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from_source", fromSource);
            bundle.putInt("orientation", orientation);
            service.showWebView(activity, title, url, bundle);
        }
    }

    @UNBridgeMethod(callName = "requestShowWebViewWithCallbackController")
    public void openWebViewWithCallback(@UNBridgeParam(value = "data") JSONObject param) {
        SdkLog.i("SdkInteraction", "openWebViewWithCallback");
        String title = param.optString("title");
        String url = param.optString("url");
        String fromSource = param.optString("fromSource");
        int orientation = param.optInt("orientation", -1);

        Activity activity = mApplication.getCurrentActivity();
        IWebViewService service = ComponentsHelper.getComponent(IWebViewService.class);

        // Registered before the page opens so the event exists by the time the exit callback
        // fires; registration happens again on every call.
        UNBridge.registerEvent(EXIT_RESULT);
        IExitWebViewCallback iExitWebViewCallback = new IExitWebViewCallback() {
            @Override
            public void onExit() {
                SdkLog.i("SdkInteraction", "exit success");
                JSONObject json = new JSONObject();
                // Code 0 with this message is the only result the callback ever sends.
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "exit success");
                UNBridge.sendEvent(EXIT_RESULT, json);
            }
        };

        if (TextUtils.isEmpty(fromSource) && orientation == -1) {
            // Passes a null Bundle when neither option was given, while still supplying the exit
            // callback.
            service.showWebViewWithCallback(activity, title, url, null, iExitWebViewCallback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from_source", fromSource);
            bundle.putInt("orientation", orientation);
            service.showWebViewWithCallback(activity, title, url, bundle, iExitWebViewCallback);
        }
    }

}
