/*
 * onCreate reads the title, url, optional bundle and optional exit id from the intent that
 * WebViewService built, builds the layout in code and loads the url. onDestroy frees the WebView
 * and, only when the screen is really closing, passes the exit id back to WebViewService.
 */
package com.bytedance.melbevia.module.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's web view screen: a title bar with a close button (gsdk_webview_close) over an Android
 * WebView that shows the intent's url and keeps links inside. Back steps back through the page
 * history, then closes.
 * The bundle's "orientation" (an ActivityInfo screen orientation; -1 for none) fixes the screen's.
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(WebViewService.EXTRA_BUNDLE);
        // A missing bundle and a missing key both give -1, so the system keeps choosing the
        // orientation.
        int orientation = bundle == null ? -1 : bundle.getInt("orientation", -1);
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        String title = getIntent().getStringExtra(WebViewService.EXTRA_TITLE);
        // The same title goes to the window and to the title bar.
        setTitle(title);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        // Width 0 with weight 1 lets the title take the space left, pushing the close button to
        // the end.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(this);
        close.setId(R.id.gsdk_webview_close);
        close.setText("\u00d7");
        close.setOnClickListener(view -> finish());
        bar.addView(close);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the WebView all the height under the bar.
        screen.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);

        webView.loadUrl(getIntent().getStringExtra(WebViewService.EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        // Only a real close fires the exit callback; a destroy for recreation, such as a rotation,
        // leaves the id in WebViewService for the new instance, whose intent carries the same id.
        if (isFinishing()) {
            WebViewService.exited(getIntent().getStringExtra(WebViewService.EXTRA_EXIT));
        }
    }
}
