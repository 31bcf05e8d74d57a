/*
 * Tests sharing from the game. Each share sends requestShareContent through the console, then
 * builds the ShareTransferActivity that the game asked to start, the way Android would. It then
 * checks the result event sent back to the game and the newest share recorded by ShareApps. Setup
 * registers the share module; requestNeedUsePanel chooses between sharing straight to the channel
 * given by shareSource and showing a panel of channels first. Non-zero codes report refusals, such
 * as a missing app, a remote image or a background post without a title.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.module.share.api.R;
import com.bytedance.ttgame.gbridge.activity.ShareTransferActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.share.ShareApps;

@RunWith(GameRunner.class)
public class ShareModuleTest {
    /**
     * The started game activity; share() reads the intents it started, and the image test writes
     * its file under its external files directory.
     */
    private Activity game;

    @Before
    public void startTheGame() {
        game = GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerShare\"}");
    }

    @Test
    public void aLinkSharedToFacebookReachesTheAppAndTheGame() throws Exception {
        // With the panel off, shareSource alone picks the channel; the result event names it in
        // upper case, ShareApps records it in lower case, and a contentType 3 share arrives as
        // kind link carrying webPageUrl.
        GameConsole.send("{\"target\":\"requestNeedUsePanel\",\"params\":{\"need\":false}}");
        Activity transfer = share("{\"contentType\":3,\"shareSource\":7,\"title\":\"Season 2\",\"desc\":\"Join me\","
                + "\"webPageUrl\":\"https://www.primary.example/season2\"}");

        JSONObject result = event("requestShareContentResult");
        assertEquals(0, result.getInt("code"));
        assertEquals("FACEBOOK", result.getString("channel"));
        Map<String, Object> got = last();
        assertEquals("facebook", got.get("channel"));
        assertEquals("link", got.get("kind"));
        assertEquals("https://www.primary.example/season2", got.get("link"));
        // The transfer screen finishes itself once the share has been handed over.
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void theChannelsAppMustBeInstalled() throws Exception {
        GameConsole.send("{\"target\":\"requestNeedUsePanel\",\"params\":{\"need\":false}}");
        share("{\"contentType\":3,\"shareSource\":17,\"title\":\"Season 2\",\"webPageUrl\":\"https://www.primary.example/season2\"}");

        // 1001 is the code for a channel whose app is not installed.
        assertEquals(1001, event("requestShareContentResult").getInt("code"));
    }

    @Test
    public void anImageMustBeALocalFile() throws Exception {
        GameConsole.send("{\"target\":\"requestNeedUsePanel\",\"params\":{\"need\":false}}");
        share("{\"contentType\":1,\"shareSource\":9,\"imageUrl\":\"https://cdn.primary.example/shot.png\"}");

        // 1032 refuses an image given by remote URL; a shared image has to come from imagePath.
        assertEquals(1032, event("requestShareContentResult").getInt("code"));
    }

    @Test
    public void aLocalImageReachesTheShareSheetAsAContentUri() throws Exception {
        GameConsole.send("{\"target\":\"requestNeedUsePanel\",\"params\":{\"need\":false}}");
        File shot = new File(game.getExternalFilesDir(null), "shot.png");
        // Three known bytes are enough to prove the file round-trips through the content provider
        // unchanged.
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        Activity transfer = share("{\"contentType\":1,\"shareSource\":18,\"title\":\"Shot\",\"imagePath\":\"" + shot.getPath() + "\"}");

        // The share goes out as a chooser started for a result; the real send intent is inside it
        // as EXTRA_INTENT, and the image rides on that as EXTRA_STREAM.
        Intent chooser = shadowOf(transfer).getNextStartedActivityForResult().intent;
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme rather than a file path shows the image is exposed through a provider,
        // and reading it back via the resolver must give the same bytes.
        assertEquals("content", stream.getScheme());
        try (InputStream in = transfer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void thePanelSharesToTheChannelThePlayerTaps() throws Exception {
        GameConsole.send("{\"target\":\"requestNeedUsePanel\",\"params\":{\"need\":true}}");
        Activity transfer = share("{\"contentType\":0,\"title\":\"Victory!\",\"desc\":\"I won the cup\"}");

        // Settling lets the panel dialog appear before it is looked up as the latest dialog.
        GameConsole.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        RecyclerView items = panel.findViewById(R.id.gsdk_share_panel_items);
        // RecyclerView creates child views only after measure and layout, so a pass at 1080 pixels
        // wide is forced; without it getChildCount stays 0 and no item could be clicked.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        // The adapter holds 11 channels, but the loop below only searches the items that layout
        // actually created as children.
        assertEquals(11, items.getAdapter().getItemCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if ("LINE".equals(((TextView) item.findViewById(R.id.text)).getText().toString())) {
                item.performClick();
            }
        }

        JSONObject result = event("requestShareContentResult");
        assertEquals(0, result.getInt("code"));
        assertEquals("LINE", result.getString("channel"));
        // contentType 0 is a text share, and its desc becomes the shared text.
        assertEquals("text", last().get("kind"));
        assertEquals("I won the cup", last().get("text"));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void aVideoIsPostedToDouyinInTheBackground() throws Exception {
        // Background sharing must report itself enabled before a background post is tried.
        assertEquals(true, Bridge.sync("{\"target\":\"requestShareBehindEnable\"}"));

        List<JSONObject> results = Bridge.events("{\"target\":\"requestShareContentBehindWithStatus\",\"params\":{\"data\":"
                + "{\"title\":\"Pentakill\",\"videoUrl\":\"https://cdn.primary.example/clip.mp4\",\"aweHashtag\":\"game,win\"}}}",
                "requestShareContentBehindResult", 1);
        assertEquals(0, results.get(0).getInt("code"));
        assertEquals("DOUYIN", results.get(0).getString("channel"));
        Map<String, Object> got = last();
        assertEquals(true, got.get("background"));
        // The comma-separated aweHashtag "game,win" reaches the app as a list, whose string form
        // is "[game, win]".
        assertEquals("[game, win]", String.valueOf(got.get("hashtags")));
    }

    @Test
    public void aBackgroundPostNeedsATitle() throws Exception {
        List<JSONObject> results = Bridge.events("{\"target\":\"requestShareContentBehindWithStatus\",\"params\":{\"data\":"
                + "{\"videoUrl\":\"https://cdn.primary.example/clip.mp4\"}}}", "requestShareContentBehindResult", 1);
        // 1036 refuses a background post that has no title.
        assertEquals(1036, results.get(0).getInt("code"));
    }

    /** Sends requestShareContent and starts the share screen it asks for, as Android would. */
    private Activity share(String data) {
        GameConsole.send("{\"target\":\"requestShareContent\",\"params\":{\"data\":" + data + "}}");
        // getNextStartedActivity takes the intent off the queue, so each call consumes the one
        // launch its request caused; the class check fails if the request started some other
        // screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareTransferActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity's share work has run before it is
        // returned.
        return Robolectric.buildActivity(ShareTransferActivity.class, intent).setup().get();
    }

    private static JSONObject event(String target) throws Exception {
        // Polls for up to 30 seconds of wall-clock time, settling the console each round; messages
        // for other targets are dropped, so an event must be read by the call that waits for it.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            for (String message : GameConsole.settle()) {
                JSONObject json = new JSONObject(message);
                if (target.equals(json.getString("target"))) {
                    // Only the data object of the first matching message is returned.
                    return json.getJSONObject("data");
                }
            }
        }
        throw new AssertionError("no " + target);
    }

    private static Map<String, Object> last() {
        // The newest entry ShareApps received; with nothing shared, index -1 throws instead of
        // returning.
        List<Map<String, Object>> received = ShareApps.received();
        return received.get(received.size() - 1);
    }
}
