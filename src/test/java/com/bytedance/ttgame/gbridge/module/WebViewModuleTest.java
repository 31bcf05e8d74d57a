/*
 * Tests the web view commands. A valid request answers code 0 and starts WebViewActivity, which
 * the test builds from that intent to check the loaded URL, title and orientation. The callback
 * variant must send a single requestExitResult when the screen closes. A URL that is not an
 * address answers -140002 and starts nothing. webView walks the view tree depth first to find the
 * page's WebView.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.melbevia.module.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class WebViewModuleTest {
    private Activity game;

    @Before
    public void startTheGame() {
        game = GameConsole.startGame();
    }

    @Test
    public void thePageOpensInTheWebViewScreen() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestShowWebViewController\",\"params\":{\"data\":"
                + "{\"title\":\"News\",\"url\":\"https://news.primary.example/today\"}},\"callbackId\":\"1\"}");

        assertEquals(0, answer.getInt("code"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The loaded URL is read from the shadow of the first WebView found under the screen's
        // decor view.
        assertEquals("https://news.primary.example/today", shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("News", screen.getTitle());
    }

    @Test
    public void closingTheScreenTellsTheGame() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestShowWebViewWithCallbackController\",\"params\":{\"data\":"
                + "{\"title\":\"Events\",\"url\":\"https://events.primary.example/\",\"orientation\":"
                + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + "}},\"callbackId\":\"2\"}");
        assertEquals(0, answer.getInt("code"));
        ActivityController<WebViewActivity> screen =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());

        // A back press followed by the full pause, stop and destroy cycle; the exit event is
        // looked for only after this.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();

        // Exactly one message must follow closing, so a screen that reports twice fails here.
        List<String> got = GameConsole.settle();
        assertEquals(1, got.size());
        JSONObject exit = new JSONObject(got.get(0));
        assertEquals("requestExitResult", exit.getString("target"));
        assertEquals(0, exit.getJSONObject("data").getInt("code"));
    }

    @Test
    public void aUrlThatIsNoAddressIsRefused() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestShowWebViewController\",\"params\":{\"data\":"
                + "{\"title\":\"News\",\"url\":\"news page\"}},\"callbackId\":\"3\"}");

        assertEquals(-140002, answer.getInt("code"));
        // getNextStartedActivity gives null when no activity was started.
        assertTrue(shadowOf(game).getNextStartedActivity() == null);
    }

    private static WebView webView(View view) {
        // Depth first: the first WebView in child order wins, and null comes back when the tree
        // holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
