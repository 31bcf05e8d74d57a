/*
 * Stand-in for AgentWeb (com.just.agentweb), a web view library that is not served: the builder
 * chain that puts an Android WebView into a parent view and loads a page in it. There is no
 * progress indicator and no client helper: the web view's client is Android's, or the one given;
 * the SDK's web settings ask for nothing that a plain WebView lacks.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireContext());
    }

    public static class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(context);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            parent.addView(webView, layoutParams);
            return new PreAgentWeb(webView);
        }
    }

    public static class PreAgentWeb {
        private final WebView webView;

        PreAgentWeb(WebView webView) {
            this.webView = webView;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
