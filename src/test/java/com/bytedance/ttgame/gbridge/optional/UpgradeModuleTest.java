/*
 * Runs the upgrade jobs without the SDK's dialog: checkUpgrade with withUI false, then
 * startCustomUpgrade or cancelCustomUpgrade. check sends the request and returns the data of the
 * answer matched by target and callbackId. The other calls come after a check, which supplies the
 * version they act on. A version system property sets the server's latest release and is cleared
 * after each test.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.common.applog.AppLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The upgrade jobs of the bridge (UpgradeModule, registered by registerUpgrade) as a game without
 * the SDK's dialog uses them, against the stand-in upgrade check (latest version 2.0.0; the app is
 * 1.0.0).
 */
@RunWith(GameRunner.class)
public class UpgradeModuleTest {
    private final GameSide game = new GameSide();

    @Before
    public void registerUpgrade() throws Exception {
        GameConsole.startGame();
        game.send("{\"target\":\"registerUpgrade\",\"callbackId\":\"0\"}");
    }

    @After
    public void forgetTheServersRelease() {
        System.clearProperty("gsdk.standin.upgrade.version");
    }

    @Test
    public void checkUpgradeAnswersTheNewerVersion() throws Exception {
        JSONObject answer = check("1");
        // Checking 1.0.0 against 2.0.0 answers that an upgrade is needed, not forced, with a URL
        // naming the 2.0.0 apk.
        assertTrue(answer.getBoolean("needUpgrade"));
        assertEquals("2.0.0", answer.getString("targetVersion"));
        assertFalse(answer.getBoolean("isForceUpgrade"));
        assertTrue(answer.getString("url").contains("/files/app100001-2.0.0.apk"));
    }

    @Test
    public void checkUpgradeAnswersNoUpgradeWhenTheAppIsTheLatest() throws Exception {
        // With the latest release equal to the app's own 1.0.0, no upgrade is needed, and the code
        // is -72002.
        System.setProperty("gsdk.standin.upgrade.version", "1.0.0");
        JSONObject answer = check("2");
        assertFalse(answer.getBoolean("needUpgrade"));
        assertEquals(-72002, answer.getInt("code"));
    }

    @Test
    public void startCustomUpgradeDownloadsThePackageAndTellsTheProgress() throws Exception {
        check("3");
        game.send("{\"target\":\"startCustomUpgrade\",\"callbackId\":\"4\"}");
        // The download reports status 1 first and status 3 at the end. At the end, total and
        // current bytes are both 3145728.
        game.awaitEvent("upgradeDownloadResult", "downloadStatus", "1");
        JSONObject done = game.awaitEvent("upgradeDownloadResult", "downloadStatus", "3");
        assertEquals(3145728, done.getLong("totalBytes"));
        assertEquals(3145728, done.getLong("curBytes"));
        File apk = new File(UnityPlayer.currentActivity.getExternalFilesDir("upgrade"), "upgrade_2.0.0.apk");
        // The apk lands in the "upgrade" external files directory, and its bytes must equal the
        // content that Files.content gives for that name and size.
        assertArrayEquals(standin.server.Files.content("app100001-2.0.0.apk", 3145728), Files.readAllBytes(apk.toPath()));

        // Cleared so the next wait cannot match the first download's final event; a second start
        // must still report all 3145728 bytes.
        game.got.clear();
        game.send("{\"target\":\"startCustomUpgrade\",\"callbackId\":\"5\"}");
        assertEquals(3145728, game.awaitEvent("upgradeDownloadResult", "downloadStatus", "3").getLong("curBytes"));
    }

    @Test
    public void cancelCustomUpgradeReportsTheQuit() throws Exception {
        check("5");
        game.send("{\"target\":\"cancelCustomUpgrade\",\"callbackId\":\"6\"}");
        // Cancelling logs an update_quit event whose params carry is_continue "2".
        assertTrue(AppLog.getEvents().stream().anyMatch(event -> event.optString("event").equals("update_quit")
                && event.optJSONObject("params").optString("is_continue").equals("2")));
    }

    private JSONObject check(String callbackId) throws Exception {
        game.send("{\"target\":\"checkUpgrade\",\"params\":{\"withUI\":false},\"callbackId\":\"" + callbackId + "\"}");
        return game.await("the check's answer", message -> message.optString("target").equals("checkUpgrade")
                && message.optString("callbackId").equals(callbackId)).getJSONObject("data");
    }
}
