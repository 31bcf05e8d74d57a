/*
 * Every overload hands on to the six-argument showWebViewWithCallback, filling in a no-op error
 * callback and a null bundle or exit callback as needed. That method checks the url, builds the
 * intent and starts the screen; an exit callback stays in a static map under a random id until
 * WebViewActivity hands the id back through exited.
 */
package com.bytedance.melbevia.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bytedance.melbevia.module.webview.api.ErrorResponse;
import com.bytedance.melbevia.module.webview.api.IExitWebViewCallback;
import com.bytedance.melbevia.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.melbevia.module.webview.api.IWebViewService;
import com.bytedance.melbevia.module.webview.api.WebViewDataKt;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens a page in the SDK's web view screen (WebViewActivity). The url is checked first: none
 * answers WEBVIEW_ERROR_CODE_URL_NULL, one that is not a valid address WEBVIEW_ERROR_CODE_URL_FORMAT,
 * and an opened page WEBVIEW_ERROR_CODE_SUCCESS, all through the error code callback (the
 * deprecated overloads have none). The exit callback runs when the screen closes.
 */
public class WebViewService implements IWebViewService {
    /**
     * Intent extra keys shared with WebViewActivity, which reads each one by these names.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";
    static final String EXTRA_BUNDLE = "bundle";
    static final String EXTRA_EXIT = "exit_callback";

    /** The exit callbacks of open screens, by the id their intent carries. */
    private static final Map<String, IExitWebViewCallback> EXITS = new ConcurrentHashMap<>();

    /**
     * Ignores every response, so the overloads without an error callback share the one code path.
     */
    private static final IWebViewErrorCodeCallback NO_ERROR_CALLBACK = errorResponse -> {
    };

    @Override
    public void showWebView(Context context, String title, String url) {
        showWebViewWithCallback(context, title, url, null, null, NO_ERROR_CALLBACK);
    }

    @Override
    public void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback) {
        showWebViewWithCallback(context, title, url, null, null, errorCodeCallback);
    }

    @Override
    public void showWebView(Context context, String title, String url, Bundle bundle) {
        showWebViewWithCallback(context, title, url, bundle, null, NO_ERROR_CALLBACK);
    }

    @Override
    public void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback) {
        showWebViewWithCallback(context, title, url, bundle, null, errorCodeCallback);
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback) {
        showWebViewWithCallback(context, title, url, bundle, callback, NO_ERROR_CALLBACK);
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle bundle,
            IExitWebViewCallback callback, IWebViewErrorCodeCallback errorCodeCallback) {
        // TextUtils.isEmpty covers both null and "", so either gives URL_NULL and nothing starts.
        if (TextUtils.isEmpty(url)) {
            errorCodeCallback.onErrorResponse(new ErrorResponse(WebViewDataKt.WEBVIEW_ERROR_CODE_URL_NULL, "url is empty"));
            return;
        }
        // Checked before the exit callback is stored, so a rejected url leaves nothing in EXITS.
        if (!URLUtil.isValidUrl(url)) {
            errorCodeCallback.onErrorResponse(new ErrorResponse(WebViewDataKt.WEBVIEW_ERROR_CODE_URL_FORMAT,
                    "url is not a valid address: " + url));
            return;
        }
        // A null context falls back to the app context.
        Context from = context != null ? context : ModuleManager.INSTANCE.getAppContext();
        Intent intent = new Intent(from, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        if (callback != null) {
            // A random id per screen lets the intent carry a string instead of the callback; one
            // callback passed for two screens gets two ids.
            String id = UUID.randomUUID().toString();
            EXITS.put(id, callback);
            intent.putExtra(EXTRA_EXIT, id);
        }
        // Starting an activity from a non-Activity context, such as the app context, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        // Success is reported as soon as startActivity returns, before the page loads.
        errorCodeCallback.onErrorResponse(new ErrorResponse(WebViewDataKt.WEBVIEW_ERROR_CODE_SUCCESS, "success"));
    }

    /** Called once by a closing screen: the exit callback of its id, if any. */
    static void exited(String id) {
        // remove takes the callback out, so each id fires at most once; a null id, when no
        // callback was given, does nothing.
        IExitWebViewCallback callback = id == null ? null : EXITS.remove(id);
        if (callback != null) {
            callback.onExit();
        }
    }
}
