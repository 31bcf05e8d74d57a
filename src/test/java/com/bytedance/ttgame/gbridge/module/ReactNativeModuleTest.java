/*
 * Tests the React Native module, which opens pages from URLs and routes requests between the game
 * and those pages. A page opens either as a window of views added over the game's content view or
 * as a separate RNPageActivity. Requests with a callbackId are answered through Bridge.answer,
 * plain requests go through GameConsole.send, and some values are read with Bridge.sync. A window
 * is found by walking the content view for a ReactRootView whose app properties carry the windowId
 * that the open answer returned. Page-side calls go through callNativeModule on the page's
 * instance manager, and their result lands in an AtomicReference through a Promise.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.melbevia.module.rn.RNPageActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.share.ShareApps;

@RunWith(GameRunner.class)
public class ReactNativeModuleTest {
    /**
     * URL with bundle and module parameters and window=1; tests that open it expect an answer of
     * type 1 with a windowId, that is, a window over the game.
     */
    private static final String WINDOW = "https://activity.primary.example/rn?bundle=daily_sign&module=DailySign&window=1";
    private Activity game;

    @Before
    public void startTheGame() {
        game = GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerReactNative\"}");
    }

    @Test
    public void aWindowOpensOverTheGameAndIsAddressedByItsId() throws Exception {
        // Type 1 marks a window over the game; the spring_festival URL, which has no window=1,
        // gives type 2 instead.
        JSONObject opened = open(WINDOW, "1");
        assertEquals(1, opened.getInt("type"));
        String id = opened.getString("windowId");
        ReactRootView page = root(id);
        assertEquals("DailySign", page.getJSModuleName());
        // getRNPages returns a JSON array string, and the newest window is expected last.
        JSONArray pages = new JSONArray((String) Bridge.sync("{\"target\":\"getRNPages\"}"));
        assertEquals(id, pages.getJSONObject(pages.length() - 1).getString("windowId"));

        // hidePage sets the root view to GONE; each call uses its own callbackId so its answer can
        // be matched.
        assertEquals(true, Bridge.answer(call("hidePage", id, "2")).getBoolean("status"));
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(true, Bridge.answer(call("showPage", id, "3")).getBoolean("status"));
        // The message reaches the page as a JS event whose first element is the event name.
        assertEquals(0, Bridge.answer("{\"target\":\"sendMessageToPage\",\"params\":{\"windowId\":\"" + id
                + "\",\"event\":\"refresh\",\"message\":\"{}\"},\"callbackId\":\"4\"}").getInt("code"));
        Object[] got = page.getReactInstanceManager().getCurrentReactContext().jsEvents().get(0);
        assertEquals("refresh", got[0]);

        // Closing removes the root view from the content view; a second close of the same id
        // answers status false.
        assertEquals(true, Bridge.answer(call("closePage", id, "5")).getBoolean("status"));
        assertTrue(page.getParent() == null);
        assertEquals(false, Bridge.answer(call("closePage", id, "6")).getBoolean("status"));
    }

    @Test
    public void aPageWithoutABundleDoesNotOpen() throws Exception {
        // A URL without a bundle parameter is refused with code -1, and so is a message to a
        // window id that is not open.
        assertEquals(-1, open("https://activity.primary.example/rn?module=DailySign", "7").getInt("code"));
        assertEquals(-1, Bridge.answer("{\"target\":\"sendMessageToPage\",\"params\":{\"windowId\":\"1\"},\"callbackId\":\"8\"}").getInt("code"));
    }

    @Test
    public void aPageOpensAsAScreenOfItsOwnUntilAllPagesClose() throws Exception {
        JSONObject opened = open("https://activity.primary.example/rn?bundle=spring_festival&module=SpringFestival", "9");
        assertEquals(2, opened.getInt("type"));
        // Type 2 starts an activity instead of adding views; the test builds RNPageActivity from
        // the started intent so its decor view can be searched for the root view.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RNPageActivity.class, intent).setup().get();
        assertNotNull(root(screen.getWindow().getDecorView()));

        // closeAllPages finishes that activity and leaves getRNPages empty.
        GameConsole.send("{\"target\":\"closeAllPages\"}");
        assertTrue(screen.isFinishing());
        assertEquals(0, new JSONArray((String) Bridge.sync("{\"target\":\"getRNPages\"}")).length());
    }

    @Test
    public void whatAPageSaysReachesTheGame() throws Exception {
        ReactRootView page = root(open(WINDOW, "10").getString("windowId"));
        Map<String, Object> params = new HashMap<>();
        params.put("item", "gem");
        // Calls sendMessageToUnity on RNUnityModule as the page would, with an action, a message
        // and a params map.
        page.getReactInstanceManager().callNativeModule("RNUnityModule", "sendMessageToUnity", "reward", "claimed",
                JavaOnlyMap.from(params));

        // Every settled message is parsed, and the last one with target GMRNUnityNotification
        // wins; if none arrives, event stays null and the assertions fail with a
        // NullPointerException.
        JSONObject event = null;
        for (String message : GameConsole.settle()) {
            if ("GMRNUnityNotification".equals(new JSONObject(message).getString("target"))) {
                event = new JSONObject(message).getJSONObject("data");
            }
        }
        assertEquals("reward", event.getString("action"));
        assertEquals("claimed", event.getString("message"));
        assertEquals("gem", event.getJSONObject("params").getString("item"));
    }

    @Test
    public void aPageSharesThroughTheSdk() throws Exception {
        ReactRootView page = root(open(WINDOW, "11").getString("windowId"));
        // Writes a three-byte file so the share has an existing image path to pass on.
        File shot = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        Map<String, Object> content = new HashMap<>();
        content.put("shareType", "line");
        content.put("title", "My base");
        content.put("imageUrl", shot.getPath());
        AtomicReference<Object> resolved = new AtomicReference<>();
        // The model is nested under shareContentModel; settle then lets the share complete before
        // the promise value is read.
        page.getReactInstanceManager().callNativeModule("RNShareModule", "shareContent",
                JavaOnlyMap.from(Collections.singletonMap("shareContentModel", content)), false, promise(resolved));
        GameConsole.settle();

        // The code prints as 0.0 because the map holds it as a double; the last ShareApps entry
        // must carry the file's path as its image.
        assertEquals("{code=0.0, channel=line}", String.valueOf(((JavaOnlyMap) resolved.get()).toHashMap()));
        List<Map<String, Object>> received = ShareApps.received();
        assertEquals(shot.getPath(), received.get(received.size() - 1).get("image"));
    }

    @Test
    public void aPageSharesALinkAsALink() throws Exception {
        ReactRootView page = root(open(WINDOW, "11").getString("windowId"));
        Map<String, Object> content = new HashMap<>();
        content.put("shareType", "line");
        // With shareContentType H5, the share passes webPageUrl on as the link instead of sending
        // an image.
        content.put("shareContentType", "H5");
        content.put("title", "Join my guild");
        content.put("webPageUrl", "https://game.primary.example/guild/7");
        AtomicReference<Object> resolved = new AtomicReference<>();
        page.getReactInstanceManager().callNativeModule("RNShareModule", "shareContent",
                JavaOnlyMap.from(Collections.singletonMap("shareContentModel", content)), false, promise(resolved));
        GameConsole.settle();

        assertEquals("{code=0.0, channel=line}", String.valueOf(((JavaOnlyMap) resolved.get()).toHashMap()));
        List<Map<String, Object>> received = ShareApps.received();
        assertEquals("https://game.primary.example/guild/7", received.get(received.size() - 1).get("link"));
    }

    @Test
    public void configScenesAndActivitiesComeFromTheServer() throws Exception {
        // queryConfigValueByKey returns the stored value as a JSON string, and an unknown key
        // gives an empty string rather than an error.
        assertEquals("{\"color\":\"red\",\"banner\":\"spring\"}",
                Bridge.answer(call("queryConfigValueByKey", "key", "shop_theme", "12")).getString("values"));
        assertEquals("", Bridge.answer(call("queryConfigValueByKey", "key", "no_such_key", "13")).getString("values"));
        // Activity id 1001 and scene battle_end resolve to page URLs whose bundle parameter is
        // checked; for type home, getSceneData lists two items and openFaceVerify returns a list
        // whose second item has inGameId sign.
        assertTrue(Bridge.answer(call("fetchActivityUrlWithId", "activityId", "1001", "14")).getString("activityUrl")
                .contains("bundle=spring_festival"));
        assertTrue(Bridge.answer(call("getSenceUrl", "type", "battle_end", "15")).getString("url").contains("bundle=battle_pass"));
        assertEquals(2, Bridge.answer(call("getSceneData", "type", "home", "16")).getJSONArray("list").length());
        assertEquals("sign", Bridge.answer(call("openFaceVerify", "type", "home", "17")).getJSONArray("list")
                .getJSONObject(1).getString("inGameId"));
    }

    @Test
    public void notificationsComeWithTheRoleAndGoWhenThePlayerLooks() throws Exception {
        // Bundles are initialised and a role is reported, then settle runs, and only after that
        // are notifications queried.
        GameConsole.send("{\"target\":\"initBundlePackages\",\"callbackId\":\"18\"}");
        Bridge.answer("{\"target\":\"gameHomeDidLoadWithRoleId\",\"params\":{\"roleId\":\"r-1\",\"roleName\":\"Ann\","
                + "\"serverId\":\"s-1\"},\"callbackId\":\"19\"}");
        GameConsole.settle();

        // Counts come back as strings: the overall answer reports type 2 with count 6, while type
        // 1 alone counts 5.
        JSONObject all = Bridge.answer("{\"target\":\"queryActivityNotify\",\"callbackId\":\"20\"}");
        assertEquals("2", all.getString("type"));
        assertEquals("6", all.getString("count"));
        assertEquals("5", Bridge.answer(call("queryActivityNotifyByType", "type", "1", "21")).getString("count"));
        // Notification 1003 carries count 3 in its notify object; the unknown id 9999 answers code
        // -1.
        JSONObject one = Bridge.answer(call("queryActivityNotifyDataById", "id", "1003", "22"));
        assertEquals(3, one.getJSONArray("data").getJSONObject(0).getJSONObject("notify").getInt("count"));
        assertEquals(-1, Bridge.answer(call("queryActivityNotifyDataById", "id", "9999", "23")).getInt("code"));

        // After the icon click is reported, the overall count reads 0.
        Bridge.answer("{\"target\":\"notifyIconClickSceneDid\",\"callbackId\":\"24\"}");
        assertEquals("0", Bridge.answer("{\"target\":\"queryActivityNotify\",\"callbackId\":\"25\"}").getString("count"));
    }

    @Test
    public void theGameTellsItsPagesWhatHappened() throws Exception {
        // The clipboard holds an invite link, and getBindCode later returns its invite_code
        // together with the server and role ids set by updateGameConfig.
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "Play with me! https://www.primary.example/invite?invite_code=AB12CD"));
        Bridge.answer("{\"target\":\"invitationPreBind\",\"callbackId\":\"26\"}");
        Bridge.answer("{\"target\":\"updateGameConfig\",\"params\":{\"roleId\":\"r-2\",\"roleName\":\"Bo\",\"serverId\":\"s-2\"},"
                + "\"callbackId\":\"27\"}");
        // startBindPage opens a window of type 1, and the page calls below are made on its root
        // view.
        JSONObject bind = Bridge.answer("{\"target\":\"startBindPage\",\"callbackId\":\"28\"}");
        assertEquals(1, bind.getInt("type"));
        ReactRootView page = root(bind.getString("windowId"));

        AtomicReference<Object> code = new AtomicReference<>();
        // getBindCode takes only the promise, and its resolved map is read back as a HashMap.
        page.getReactInstanceManager().callNativeModule("RNShareModule", "getBindCode", promise(code));
        Map<String, Object> bindCode = ((JavaOnlyMap) code.get()).toHashMap();
        assertEquals("AB12CD", bindCode.get("invite_code"));
        assertEquals("s-2", bindCode.get("server_id"));
        assertEquals("r-2", bindCode.get("role_id"));

        // warDidFinish reaches the open page as the JS event gameWarDidFinish, which is the newest
        // event in the list.
        Bridge.answer("{\"target\":\"warDidFinish\",\"callbackId\":\"29\"}");
        List<Object[]> events = page.getReactInstanceManager().getCurrentReactContext().jsEvents();
        assertEquals("gameWarDidFinish", events.get(events.size() - 1)[0]);

        // setRNDebug is read back through getRNDebug; openUrl with the window URL answers without
        // a code field.
        GameConsole.send("{\"target\":\"setRNDebug\",\"params\":{\"rnDebug\":true}}");
        assertEquals(true, Bridge.answer("{\"target\":\"getRNDebug\",\"callbackId\":\"30\"}").getBoolean("status"));
        assertFalse(Bridge.answer("{\"target\":\"openUrl\",\"params\":{\"url\":\"" + WINDOW + "\"},\"callbackId\":\"31\"}").has("code"));
    }

    /**
     * Sends openPage with inGameId sign and a params value that is itself a JSON string, with its
     * quotes escaped so it stays a string inside the outer JSON; returns the callback answer.
     */
    private static JSONObject open(String url, String callbackId) throws Exception {
        return Bridge.answer("{\"target\":\"openPage\",\"params\":{\"url\":\"" + url + "\",\"inGameId\":\"sign\","
                + "\"params\":\"{\\\"from\\\":\\\"lobby\\\"}\"},\"callbackId\":\"" + callbackId + "\"}");
    }

    /**
     * Shorthand for requests whose only parameter is windowId.
     */
    private static String call(String target, String windowId, String callbackId) {
        return call(target, "windowId", windowId, callbackId);
    }

    /**
     * Values are pasted in unescaped, so they must not contain quotes or backslashes.
     */
    private static String call(String target, String param, String value, String callbackId) {
        return "{\"target\":\"" + target + "\",\"params\":{\"" + param + "\":\"" + value + "\"},\"callbackId\":\"" + callbackId + "\"}";
    }

    /** The root view of the open window with this id, over the game. */
    private ReactRootView root(String windowId) {
        // Searches from the last child down, so the most recently added matching window is found
        // first; children that are not ReactRootView are skipped.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof ReactRootView
                    && windowId.equals(((ReactRootView) child).getAppProperties().getString("windowId"))) {
                return (ReactRootView) child;
            }
        }
        throw new AssertionError("no window " + windowId);
    }

    /**
     * Depth-first search that returns the first ReactRootView in child order, or null if the tree
     * has none; used for the page activity, whose root view is not under the game's content view.
     */
    private static ReactRootView root(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = root(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Both outcomes land in the same reference: resolve stores the value, and reject stores the
     * code and message joined by a colon, so a rejection shows up as a string where a map was
     * expected.
     */
    private static Promise promise(AtomicReference<Object> resolved) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                resolved.set(value);
            }

            @Override
            public void reject(String code, String message) {
                resolved.set(code + ": " + message);
            }
        };
    }
}
