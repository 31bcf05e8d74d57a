/*
 * Stand-in for AgentWeb (com.just.agentweb), a web view library that is not served: the builder the
 * SDK makes its web views with. It puts an Android WebView (with the web view client given) in the
 * parent given, and go(url) loads the page in it; the indicator, the helper and the security check
 * are AgentWeb's own extras and change nothing here.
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

    private AgentWeb() {
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireContext());
    }

    public static class AgentBuilder {
        private final Context context;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            WebView webView = new WebView(context);
            parent.addView(webView, layoutParams);
            return new IndicatorBuilder(webView);
        }
    }

    public static class IndicatorBuilder {
        private final WebView webView;

        IndicatorBuilder(WebView webView) {
            this.webView = webView;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(webView);
        }
    }

    public static class CommonBuilder {
        private final WebView webView;

        CommonBuilder(WebView webView) {
            this.webView = webView;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        public CommonBuilder closeWebViewClientHelper() {
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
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
            return new AgentWeb();
        }
    }
}
