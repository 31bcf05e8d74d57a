/*
 * Opens an in-app web view through IWebViewService for bridge calls, reading title, url, an
 * optional fromSource and an optional orientation from the "data" object. Both entry points build
 * an error callback that answers the original call through its GBridgeContext with a code and a
 * message. openWebViewWithCallback also registers the requestExitResult event on this module's
 * tunnel. When the page is exited, it pushes a code 0 response on that event rather than through
 * the call context. Which service overload runs depends on whether any optional field was given.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.webview.api.ErrorResponse;
import com.bytedance.melbevia.module.webview.api.IExitWebViewCallback;
import com.bytedance.melbevia.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.melbevia.module.webview.api.IWebViewService;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WebViewModule implements BaseModule {
    private String mTunnel;
    private IApplicationProvider mApplication;
    /**
     * Event name registered on the tunnel before the web view opens and used to report that the
     * page was exited.
     */
    private final static String EXIT_RESULT = "requestExitResult";

    public WebViewModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    /**
     * 传入参数：
     * {
     * "title": string
     * "url": string
     * "fromSource": string  可选，来源于哪个模块
     * "orientation": int 可选
     * }
     */
    @GBridgeMethod(callName = "requestShowWebViewController")
    public void openWebView(@GBridgeParam("data") JSONObject object,
                            @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "openWebView");
        String title = object.optString("title");
        String url = object.optString("url");
        // optString gives an empty string when the key is missing. orientation falls back to -1,
        // which the branch below treats as not given.
        String fromSource = object.optString("fromSource");
        int orientation = object.optInt("orientation", -1);
        Activity activity = mApplication.getCurrentActivity();
        IWebViewService webViewService = ComponentsHelper.getComponent(IWebViewService.class);
        IWebViewErrorCodeCallback codeCallback = new IWebViewErrorCodeCallback() {
            @Override
            public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
                SdkLog.i("SdkInteraction", "errorCodeCallback");
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", errorResponse.getCode());
                BaseModule.add(response, "message", errorResponse.getMessage());
                // Errors are returned as the result of this bridge call, carrying the service's
                // code and message unchanged.
                bridgeContext.callBackResult(response);
            }
        };
        // The bundle overload is used as soon as either optional value is present. With {"url": u,
        // "orientation": 1}, fromSource is empty but orientation is not -1, so the bundle carries
        // from_source "" and orientation 1.
        if (TextUtils.isEmpty(fromSource) && orientation == -1) {
            webViewService.showWebView(activity, title, url, codeCallback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from_source", fromSource);
            bundle.putInt("orientation", orientation);
            webViewService.showWebView(activity, title, url, bundle, codeCallback);
        }
    }

    /**
     * 传入参数：
     * {
     * "title": string
     * "url": string
     * "fromSource": string  可选，来源于哪个模块
     * "orientation": int 可选
     * }
     */
    @GBridgeMethod(callName = "requestShowWebViewWithCallbackController")
    public void openWebViewWithCallback(@GBridgeParam("data") JSONObject object,
                                        @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "openWebViewWithCallback");
        String title = object.optString("title");
        String url = object.optString("url");
        String fromSource = object.optString("fromSource");
        int orientation = object.optInt("orientation", -1);
        Activity activity = mApplication.getCurrentActivity();
        IWebViewService webViewService = ComponentsHelper.getComponent(IWebViewService.class);
        // Registered before the web view is shown, so the exit event raised by exitCallback is
        // sent on an event that already exists.
        GBridgeManager.registerEvent(mTunnel, EXIT_RESULT);
        IExitWebViewCallback exitCallback = new IExitWebViewCallback() {
            @Override
            public void onExit() {
                SdkLog.i("SdkInteraction", "exit success");
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "exit success");
                // Exit is reported as an event on the tunnel, not through bridgeContext, so
                // listeners for requestExitResult receive {"code": 0, "message": "exit success"}.
                GBridgeManager.sendEvent(mTunnel, EXIT_RESULT, response);
            }
        };
        IWebViewErrorCodeCallback errorCodeCallback = new IWebViewErrorCodeCallback() {
            @Override
            public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
                SdkLog.i("SdkInteraction", "errorCodeCallback");
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", errorResponse.getCode());
                BaseModule.add(response, "message", errorResponse.getMessage());
                bridgeContext.callBackResult(response);
            }
        };
        if (TextUtils.isEmpty(fromSource) && orientation == -1) {
            // When neither optional field is given, a null bundle is passed rather than an empty
            // one.
            webViewService.showWebViewWithCallback(activity, title, url,
                    null, exitCallback, errorCodeCallback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from_source", fromSource);
            bundle.putInt("orientation", orientation);
            webViewService.showWebViewWithCallback(activity, title, url,
                    bundle, exitCallback, errorCodeCallback);
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
