/*
 * Tests drive the download module through a GameSide, which keeps every message sent to the game.
 * Tests can then wait for events or poll sync queries while downloads run in the background. A
 * task is obtained from a config holding a URL on HOST, with ?size= giving the file's length, plus
 * a taskKey and a throttle speed. The answered task id is then used for subscribe, start, pause,
 * delete and the query calls. A multi task bundles several 10000-byte files under one id.
 * Single-task events arrive as downloader_event messages and multi-task totals as
 * downloader_multiEvent messages, each matched by taskId and eventName.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.apm.SdkMonitor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The download jobs of the bridge (DownloadModule, registered by registerDownload), downloading
 * the stand-in server's files.
 */
@RunWith(GameRunner.class)
public class DownloadModuleTest {
    /**
     * Base URL of every test file; each test appends a file name and a size query to it.
     */
    private static final String HOST = "https://cdn.primary.example/files/";
    /**
     * JUnit creates a new instance for each test, so this holds only the messages that reached the
     * game during the current test.
     */
    private final GameSide game = new GameSide();

    /**
     * Each test starts a new game and registers the download module before sending any downloader
     * call.
     */
    @Before
    public void registerDownload() throws Exception {
        GameConsole.startGame();
        send("{\"target\":\"registerDownload\",\"callbackId\":\"0\"}");
    }

    /**
     * Some tests lower the task cap, so this resets it to 5, the value getDownloadingTaskCountMax
     * reports at first. Without it, one test's cap would carry into the next.
     */
    @After
    public void restoreTheTaskCap() throws Exception {
        send("{\"target\":\"downloader_setDownloadingTaskCountMax\",\"params\":{\"maxTaskCount\":5}}");
    }

    @Test
    public void obtainDownloadTaskAnswersTheTaskKeyOrANewId() throws Exception {
        // With a taskKey, the answered id is that key, here "obtain".
        assertEquals("obtain", obtain("obtain", "obtain.pak", 1000, 0));
        // Without a taskKey, each obtain of the same URL answers a new id starting with "task-",
        // so two calls give two different ids.
        String first = sync("{\"target\":\"downloader_obtainDownloadTask\",\"params\":{\"configInfo\":{\"URL\":\"" + HOST + "a.pak\"}}}");
        String second = sync("{\"target\":\"downloader_obtainDownloadTask\",\"params\":{\"configInfo\":{\"URL\":\"" + HOST + "a.pak\"}}}");
        assertTrue(first.startsWith("task-"));
        assertNotEquals(first, second);
    }

    @Test
    public void obtainDownloadMultiTaskAnswersOneIdForTheFiles() throws Exception {
        String id = obtainMulti("m1.pak", "m2.pak");
        assertTrue(id.startsWith("multi-"));
        assertNotEquals(id, obtainMulti("m3.pak"));
        // The multi query reports two files, one for each config given.
        assertEquals(2, new JSONObject(sync(queryMulti(id))).getInt("totalFilesCount"));
    }

    @Test
    public void obtainDownloadMultiTaskWithoutItsConfigsAnswersNoTask() throws Exception {
        // A multiConfig without configInfos yields no task, which sync renders as the text "null".
        assertEquals("null", sync("{\"target\":\"downloader_obtainDownloadMultiTask\",\"params\":{\"multiConfig\":"
                + "{\"notificationName\":\"levels\"}}}"));
    }

    @Test
    public void subscribeSendsTheTasksEventsToTheGame() throws Exception {
        String id = obtain("subscribe", "subscribe.pak", 20000, 0);
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        // Subscribing before the start is what makes the task's events reach the game; the test
        // expects statusCode 2 on start.
        JSONObject start = awaitEvent(id, "onStart");
        assertEquals(2, start.getInt("statusCode"));
        JSONObject success = awaitEvent(id, "onSuccess");
        assertEquals(20000, success.getLong("totalSize"));
        // The reported url keeps the size query, and totalSize equals the size that was requested.
        assertEquals(HOST + "subscribe.pak?size=20000", success.getString("url"));
    }

    @Test
    public void unSubscribeStopsTheEvents() throws Exception {
        String id = obtain("unsubscribe", "unsubscribe.pak", 20000, 0);
        send(call("downloader_subscribe", id));
        send(call("downloader_unSubscribe", id));
        send(call("downloader_start", id));
        // After unsubscribing, the download still finishes (the polled query reaches statusCode
        // 0), but no downloader_event reaches the game.
        awaitQuery(id, info -> info.optInt("statusCode", -1) == 0);
        assertFalse(game.received("downloader_event"));
    }

    @Test
    public void startDownloadsTheFile() throws Exception {
        String id = obtain("start", "start.pak", 300000, 0);
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        JSONObject success = awaitEvent(id, "onSuccess");
        // The file is saved under its fileName in downloadedFilePath, and its bytes must match the
        // server's content for that name and size.
        File file = new File(success.getString("downloadedFilePath"), "start.pak");
        assertArrayEquals(standin.server.Files.content("start.pak", 300000), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pauseStopsTheDownloadAndStartGoesOnFromThere() throws Exception {
        // A throttle of 100000 keeps the 400000-byte download slow enough to be paused partway.
        String id = obtain("pause", "pause.pak", 400000, 100000);
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        awaitEvent(id, "onProgress");
        send(call("downloader_pause", id));
        // Both the onPause event and the later query report statusCode 4, and the query shows
        // fewer bytes than the total.
        assertEquals(4, awaitEvent(id, "onPause").getInt("statusCode"));
        JSONObject paused = new JSONObject(sync(query(id)));
        assertEquals(4, paused.getInt("statusCode"));
        assertTrue(paused.getLong("downloadedSize") < 400000);

        // Setting the speed to 0 lifts the throttle so the restarted download finishes quickly.
        // The finished file must still match the server's content byte for byte.
        send("{\"target\":\"downloader_setThrottleNetSpeed\",\"params\":{\"taskId\":\"pause\",\"throttleNetSpeed\":0}}");
        send(call("downloader_start", id));
        JSONObject success = awaitEvent(id, "onSuccess");
        File file = new File(success.getString("downloadedFilePath"), "pause.pak");
        assertArrayEquals(standin.server.Files.content("pause.pak", 400000), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void deleteCancelsTheDownloadAndRemovesItsFile() throws Exception {
        // The throttled million-byte download is still running when the delete arrives.
        String id = obtain("delete", "delete.pak", 1000000, 50000);
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        JSONObject progress = awaitEvent(id, "onProgress");
        // delete names the task by its taskKey "delete", which is also its id, and deleteFile true
        // also removes the partial file.
        send("{\"target\":\"downloader_delete\",\"params\":{\"taskId\":\"delete\",\"deleteFile\":true}}");
        assertEquals(5, awaitEvent(id, "onDelete").getInt("statusCode"));
        assertFalse(new File(progress.getString("downloadedFilePath"), "delete.pak").exists());
        // A deleted task is forgotten, so its query answers an empty object.
        assertEquals("{}", sync(query(id)));
    }

    @Test
    public void queryDownloadInfoAnswersTheTasksState() throws Exception {
        String id = obtain("query", "query.pak", 30000, 0);
        // Nothing is subscribed here, so completion is found by polling the query until statusCode
        // becomes 0.
        send(call("downloader_start", id));
        JSONObject info = awaitQuery(id, state -> state.optInt("statusCode", -1) == 0);
        assertEquals(30000, info.getLong("downloadedSize"));
        assertEquals(30000, info.getLong("totalSize"));
        assertEquals("query.pak", info.getString("inputFileName"));
        // An unknown task id also queries as an empty object.
        assertEquals("{}", sync(query("no-such-task")));
    }

    @Test
    public void queryDownloadMultiInfoAddsTheFilesUp() throws Exception {
        String id = obtainMulti("q1.pak", "q2.pak");
        send(call("downloader_start", id));
        JSONObject info = awaitMultiQuery(id, state -> state.optInt("statusCode", -1) == 0);
        assertEquals(2, info.getInt("downloadedFilesCount"));
        // The totals add up the two 10000-byte files made by obtainMulti.
        assertEquals(2 * 10000, info.getLong("totalSize"));
        assertEquals(2 * 10000, info.getLong("downloadedSize"));
    }

    @Test
    public void multiSubscribeSendsTheTotalsToTheGame() throws Exception {
        String id = obtainMulti("ms1.pak", "ms2.pak");
        send(call("downloader_multiSubscribe", id));
        send(call("downloader_start", id));
        assertEquals(2, awaitMultiEvent(id, "onMultiStart").getInt("statusCode"));
        JSONObject success = awaitMultiEvent(id, "onMultiSuccess");
        assertEquals(2, success.getInt("downloadedFilesCount"));
        assertEquals(2, success.getInt("totalFilesCount"));
        // multiSubscribe delivers only the multi events; no per-file downloader_event reaches the
        // game.
        assertFalse(game.received("downloader_event"));
    }

    @Test
    public void multiUnSubscribeStopsTheTotals() throws Exception {
        String id = obtainMulti("mu1.pak", "mu2.pak");
        send(call("downloader_multiSubscribe", id));
        send(call("downloader_multiUnSubscribe", id));
        send(call("downloader_start", id));
        awaitMultiQuery(id, state -> state.optInt("statusCode", -1) == 0);
        // As with unSubscribe for single tasks, the download completes but no
        // downloader_multiEvent arrives.
        assertFalse(game.received("downloader_multiEvent"));
    }

    @Test
    public void setDownloadingTaskCountMaxRefusesStartsOverTheCap() throws Exception {
        // With the cap at 1, the slow throttled first task takes the only slot, so starting the
        // second task fails with the cap's message. Only the second task is subscribed, so only
        // its onFailed is awaited. The first task is deleted at the end so it stops downloading.
        send("{\"target\":\"downloader_setDownloadingTaskCountMax\",\"params\":{\"maxTaskCount\":1}}");
        String first = obtain("cap1", "cap1.pak", 1000000, 50000);
        String second = obtain("cap2", "cap2.pak", 1000, 0);
        send(call("downloader_subscribe", second));
        send(call("downloader_start", first));
        send(call("downloader_start", second));
        assertEquals("超过最大下载任务数量", awaitEvent(second, "onFailed").getString("message"));
        send("{\"target\":\"downloader_delete\",\"params\":{\"taskId\":\"cap1\",\"deleteFile\":true}}");
    }

    @Test
    public void getDownloadingTaskCountMaxAnswersTheCap() throws Exception {
        assertEquals("5", sync("{\"target\":\"downloader_getDownloadingTaskCountMax\"}"));
        send("{\"target\":\"downloader_setDownloadingTaskCountMax\",\"params\":{\"maxTaskCount\":3}}");
        assertEquals("3", sync("{\"target\":\"downloader_getDownloadingTaskCountMax\"}"));
    }

    @Test
    public void setThrottleNetSpeedLiftsTheLimitOfARunningDownload() throws Exception {
        String id = obtain("throttle", "throttle.pak", 1000000, 20000);
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        awaitEvent(id, "onProgress");
        // Timing starts after the first progress event. The throttled million-byte file must
        // finish within 10 seconds of the throttle being lifted.
        long lifted = System.currentTimeMillis();
        send("{\"target\":\"downloader_setThrottleNetSpeed\",\"params\":{\"taskId\":\"throttle\",\"throttleNetSpeed\":0}}");
        awaitEvent(id, "onSuccess");
        assertTrue(System.currentTimeMillis() - lifted < 10000);
    }

    @Test
    public void setOnlyWifiFailsADownloadOffWifi() throws Exception {
        String id = obtain("wifi", "wifi.pak", 1000, 0);
        send(call("downloader_subscribe", id));
        // onlyWifi is set before the start, and in this test environment the start then fails with
        // code 3002.
        send("{\"target\":\"downloader_setOnlyWifi\",\"params\":{\"taskId\":\"wifi\",\"onlyWifi\":true}}");
        send(call("downloader_start", id));
        assertEquals(3002, awaitEvent(id, "onFailed").getInt("code"));
    }

    @Test
    public void aMissingFileFailsTheDownloadAndIsReported() throws Exception {
        // The URL points outside files/, at a file the server does not have. The failure code 4404
        // must appear in the event, in the later query, and in an SdkMonitor log tagged
        // gsdk_download_status_all, and the event's statusCode is 1.
        String id = sync("{\"target\":\"downloader_obtainDownloadTask\",\"params\":{\"configInfo\":"
                + "{\"URL\":\"https://cdn.primary.example/nowhere/missing.pak\",\"fileName\":\"missing.pak\",\"taskKey\":\"missing\"}}}");
        send(call("downloader_subscribe", id));
        send(call("downloader_start", id));
        JSONObject failed = awaitEvent(id, "onFailed");
        assertEquals(4404, failed.getInt("code"));
        assertEquals(1, failed.getInt("statusCode"));
        assertEquals(4404, new JSONObject(sync(query(id))).getInt("code"));
        assertTrue(SdkMonitor.getLogs().stream().anyMatch(log -> log.toString().contains("gsdk_download_status_all")
                && log.toString().contains("4404")));
    }

    // ---- the game's side ------------------------------------------------------------------

    private String obtain(String taskKey, String name, int size, long throttle) throws Exception {
        // The size query tells the server how many bytes to serve, and the throttle argument
        // becomes throttleNetSpeed, where 0 is the value tests use to lift the limit.
        return sync("{\"target\":\"downloader_obtainDownloadTask\",\"params\":{\"configInfo\":{\"URL\":\"" + HOST + name
                + "?size=" + size + "\",\"fileName\":\"" + name + "\",\"taskKey\":\"" + taskKey
                + "\",\"throttleNetSpeed\":" + throttle + "}}}");
    }

    private String obtainMulti(String... names) throws Exception {
        // Joins one config object per name with commas into configInfos. Each file is 10000 bytes
        // with no taskKey, grouped under the notification name levels.
        StringBuilder configs = new StringBuilder();
        for (String name : names) {
            configs.append(configs.length() == 0 ? "" : ",").append("{\"configInfo\":{\"URL\":\"").append(HOST).append(name)
                    .append("?size=10000\",\"fileName\":\"").append(name).append("\"}}");
        }
        return sync("{\"target\":\"downloader_obtainDownloadMultiTask\",\"params\":{\"multiConfig\":{\"configInfos\":["
                + configs + "],\"notificationName\":\"levels\"}}}");
    }

    /**
     * Builds a call whose only param is the taskId; query and queryMulti reuse it, and the tests
     * send those through sync.
     */
    private static String call(String target, String taskId) {
        return "{\"target\":\"" + target + "\",\"params\":{\"taskId\":\"" + taskId + "\"}}";
    }

    private static String query(String taskId) {
        return call("downloader_queryDownloadInfo", taskId);
    }

    private static String queryMulti(String taskId) {
        return call("downloader_queryDownloadMultiInfo", taskId);
    }

    private JSONObject awaitEvent(String taskId, String eventName) throws Exception {
        return await("downloader_event", taskId, eventName);
    }

    private JSONObject awaitMultiEvent(String taskId, String eventName) throws Exception {
        return await("downloader_multiEvent", taskId, eventName);
    }

    /**
     * Waits through GameSide for the first message with that target whose data carries the task id
     * and event name, and returns that data. The description names the missing event if the wait
     * times out.
     */
    private JSONObject await(String target, String taskId, String eventName) throws Exception {
        return game.await(eventName + " of " + taskId, message -> message.optString("target").equals(target)
                && message.optJSONObject("data") != null
                && message.optJSONObject("data").optString("taskId").equals(taskId)
                && message.optJSONObject("data").optString("eventName").equals(eventName)).getJSONObject("data");
    }

    /**
     * Sends the sync query again and again until the predicate holds. Tests use it when a task has
     * no subscription or the wait is for a final state.
     */
    private JSONObject awaitQuery(String taskId, Predicate<JSONObject> until) throws Exception {
        return game.poll(query(taskId), until);
    }

    private JSONObject awaitMultiQuery(String taskId, Predicate<JSONObject> until) throws Exception {
        return game.poll(queryMulti(taskId), until);
    }

    private void send(String line) throws Exception {
        game.send(line);
    }

    /**
     * Returns the sync call's value as text, so a missing task gives "null" and an object gives
     * its JSON.
     */
    private String sync(String line) throws Exception {
        return game.sync(line);
    }
}
