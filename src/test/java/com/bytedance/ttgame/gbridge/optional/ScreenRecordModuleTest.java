/*
 * Drives the replay bridge the way a game would, through a GameSide that sends JSON commands and
 * collects what comes back. Lines starting with "device" steer the device instead, either
 * answering the capture prompt or advancing its clock. Answers arrive in three ways: as the string
 * returned by sync, as a callback matched by callbackId (answer), or as an event matched by target
 * (event). Results that belong to one round or one aId use the base target with that id appended.
 * Most tests chain record and then process to get a finished round before exercising saving,
 * listing, tasks or sharing.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The replay jobs of the bridge (ScreenRecordModule, registered by registerReplay): rounds
 * recorded on the console's device, processed by the engine stand-in, saved to and listed by the
 * stand-in server, their tasks, and video downloads.
 */
@RunWith(GameRunner.class)
public class ScreenRecordModuleTest {
    /**
     * The start request shared by the tests and record; sync returns its answer, which is the new
     * round id, or an empty string once capture was refused.
     */
    private static final String START = "{\"target\":\"requestStartScreenRecord\",\"params\":{\"data\":{\"quality\":1,"
            + "\"processType\":0,\"serverId\":1,\"roleId\":\"r1\",\"audioEngineType\":0,\"audioFilePath\":\"\","
            + "\"audioOffset\":0,\"videoOffset\":0,\"uploadMaxSpeed\":0,\"downloadMaxSpeed\":0}}}";
    /**
     * A fresh GameSide for each test; its got list keeps the messages that reached the game, and
     * event searches that list from the end.
     */
    private final GameSide game = new GameSide();

    @Before
    public void registerReplay() throws Exception {
        GameConsole.startGame();
        game.send("{\"target\":\"registerReplay\"}");
    }

    @Test
    public void recordingARoundAnswersItsIdDurationAndVideo() throws Exception {
        assertEquals("true", game.sync("{\"target\":\"requestIsReplaySupport\"}"));
        game.send("{\"target\":\"requestPrepareScreenRecord\"}");
        game.send("device {\"answer\":\"grant\"}");
        // await takes a description and a predicate over incoming messages; after a grant the
        // prepare result carries code 0, while the refused test below gets 1 after a deny.
        assertEquals(0, game.await("requestPrepare", m -> m.optString("target").equals("requestPrepare"))
                .getJSONObject("data").getInt("code"));
        String round = game.sync(START);
        assertTrue(round.startsWith("round-"));
        // Advancing the device clock by 3000 ms is why the reported duration must be at least
        // 3000.
        game.send("device {\"advance\":3000}");
        assertTrue(Long.parseLong(game.sync("{\"target\":\"requestCurrentRecordingDuration\"}")) >= 3000);
        game.send("{\"target\":\"requestStopScreenRecord\"}");
        assertEquals(0, event("requestStopScreenRecordResult").getInt("code"));
        game.send("{\"target\":\"requestGetRecordSourceVideo\",\"params\":{\"roundId\":\"" + round + "\"}}");
        // The video result's target is "requestGetRecordVideoResult" followed by the round id, and
        // its videoPath must name an existing file.
        assertTrue(new File(event("requestGetRecordVideoResult" + round).getString("videoPath")).isFile());
    }

    @Test
    public void aRefusedCaptureFailsTheRoundAndStopTellsIt() throws Exception {
        game.send("{\"target\":\"requestPrepareScreenRecord\"}");
        game.send("device {\"answer\":\"deny\"}");
        assertEquals(1, event("requestPrepare").getInt("code"));
        // With capture denied, start gives no round id and stop reports code -3.
        assertEquals("", game.sync(START));
        game.send("{\"target\":\"requestStopScreenRecord\"}");
        assertEquals(-3, event("requestStopScreenRecordResult").getInt("code"));
    }

    @Test
    public void processingCutsTheMarkedHighlightsAndAnUnknownRoundFails() throws Exception {
        // A 15000 ms round with one highlight marked at 8000 ms; the test expects it to yield two
        // videos, of type 1 and then type 2.
        String round = record(15000, 8000);
        game.send("{\"target\":\"requestIsExistHighlightVideo\",\"params\":{\"roundId\":\"" + round + "\"}}");
        assertTrue(event("requestIsExistHighlightVideoResult" + round).getBoolean("exist"));
        JSONArray videos = process(round);
        assertEquals(2, videos.length());
        assertEquals(1, videos.getJSONObject(0).getInt("videoType"));
        assertEquals(2, videos.getJSONObject(1).getInt("videoType"));
        assertTrue(new File(videos.getJSONObject(1).getString("localCoverPath")).isFile());

        // round-99 was never recorded, so processing it fails with -2 under the target
        // "requestProcessHighlightVideosResultround-99".
        game.send("{\"target\":\"requestProcessHighlightVideos\",\"params\":{\"roundId\":\"round-99\"}}");
        assertEquals(-2, event("requestProcessHighlightVideosResultround-99").getInt("code"));
    }

    @Test
    public void theLastRoundLeftUnprocessedIsProcessed() throws Exception {
        String round = record(12000, 6000);
        // The synchronous answer mentions the round id in quotes; the full result then follows as
        // an event carrying the same two videos that process would give.
        assertTrue(game.sync("{\"target\":\"requestLastPendingHighlightVideo\"}").contains("\"" + round + "\""));
        JSONObject result = event("requestLastPendingHighlightVideoResult");
        assertEquals(round, result.getString("roundId"));
        assertEquals(2, result.getJSONArray("arrVideoRetInfo").length());
    }

    @Test
    public void savedVideosAreListedAndDeleted() throws Exception {
        String round = record(15000, 8000);
        // The type 2 video's local path is the file that gets saved to the server.
        String collection = process(round).getJSONObject(1).getString("localVideoPath");
        game.send("{\"target\":\"requestSaveToServer\",\"params\":{\"roundId\":\"" + round
                + "\",\"localVideoPath\":\"" + collection + "\"}}");
        JSONObject saved = event("requestSaveToServerResult" + round);
        // Passing the whole event as the message shows its other fields if the code isn't 0.
        assertEquals(saved.toString(), 0, saved.getInt("code"));
        String aliasId = saved.getString("aliasId");

        game.send("{\"target\":\"queryVideoProgress\",\"callbackId\":\"p\",\"params\":{\"aliasId\":\"" + aliasId + "\"}}");
        // Delta 0 requires progress to be exactly 1.0, meaning the save has finished by the time
        // it is queried.
        assertEquals(1.0, answer("p").getDouble("progress"), 0);
        game.send("{\"target\":\"requestVideoList\",\"callbackId\":\"l\",\"params\":{\"data\":{\"sdkOpenId\":\"\","
                + "\"serverId\":\"1\",\"roleId\":\"r1\",\"page\":1,\"pageSize\":50,\"preview\":1}}}");
        JSONObject list = answer("l");
        assertTrue(list.getJSONArray("videoList").toString().contains("\"gAid\":\"" + aliasId + "\""));
        assertEquals(1, list.getInt("currentPage"));
        // With page 1 and pageSize 50, the test expects the returned list to hold every video, so
        // totalVideoCount equals its length.
        assertEquals(list.getJSONArray("videoList").length(), list.getInt("totalVideoCount"));

        // A template whose %s is filled with the callback id, so the same delete can be sent
        // twice: the first gets 0, and the second gets 404 because the video is already gone.
        String delete = "{\"target\":\"requestDeleteVideo\",\"callbackId\":\"%s\",\"params\":{\"data\":{\"sdkOpenId\":\"\","
                + "\"serverId\":\"1\",\"roleId\":\"r1\",\"gAid\":\"" + aliasId + "\"}}}";
        game.send(String.format(delete, "d1"));
        assertEquals(0, answer("d1").getInt("code"));
        game.send(String.format(delete, "d2"));
        assertEquals(404, answer("d2").getInt("code"));
    }

    @Test
    public void aCreativeVideoIsMadeFromTheHighlightsOnTheList() throws Exception {
        String round = record(15000, 8000);
        process(round);
        game.send("{\"target\":\"requestShowOnVideoList\",\"params\":{\"roundId\":\"" + round + "\"}}");
        JSONObject shown = event("requestShowOnVideoListResult" + round);
        assertEquals(0, shown.getInt("code"));
        // Showing a round on the video list gives each of its videos a non-empty aId.
        assertFalse(shown.getJSONArray("arrVideoRetInfo").getJSONObject(0).getString("aId").isEmpty());

        game.send("{\"target\":\"requestGenerateCreativeVideo\",\"params\":{\"roundId\":\"" + round
                + "\",\"isShowOnVideoList\":true}}");
        JSONObject creative = event("requestGenerateCreativeVideoResult" + round);
        assertEquals(0, creative.getInt("code"));
        // A creative video is type 3, and making it sends progress events under
        // "generateCreativeVideoProgress" plus the round id.
        assertEquals(3, creative.getJSONArray("arrVideoRetInfo").getJSONObject(0).getInt("videoType"));
        assertTrue(game.received("generateCreativeVideoProgress" + round));

        game.send("{\"target\":\"requestGenerateCreativeVideo\",\"params\":{\"roundId\":\"round-99\"}}");
        assertEquals(-2, event("requestGenerateCreativeVideoResultround-99").getInt("code"));
    }

    @Test
    public void aRoundsUploadIsPausedResumedAndDeleted() throws Exception {
        String round = record(15000, 8000);
        String collection = process(round).getJSONObject(1).getString("localVideoPath");
        // setUploadMaxSpeed answers true for a recorded round and false for an unknown one.
        assertEquals("true", game.sync(speed("setUploadMaxSpeed", 50, round)));
        assertEquals("false", game.sync(speed("setUploadMaxSpeed", 50, "round-99")));
        game.send("{\"target\":\"requestSaveToServer\",\"params\":{\"roundId\":\"" + round
                + "\",\"localVideoPath\":\"" + collection + "\"}}");
        // While the save is running, pause, resume and delete each answer true. Deleting ends the
        // save with -8 and removes the local file, after which pause answers false.
        assertEquals("true", game.sync(task("pauseTaskWithRoundId", round)));
        assertEquals("true", game.sync(task("resumeTaskWithRoundId", round)));
        assertEquals("true", game.sync(task("deleteTaskWithRoundId", round)));
        assertEquals(-8, event("requestSaveToServerResult" + round).getInt("code"));
        assertFalse(new File(collection).exists());
        assertEquals("false", game.sync(task("pauseTaskWithRoundId", round)));
    }

    @Test
    public void aVideoIsDownloadedIntoTheGivenFolderAndDeleted() throws Exception {
        String folder = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // The download test expects the saved file to hold as many bytes as the size in the URL's
        // query, 20000 here.
        String video = "{\"url\":\"https://cdn.primary.example/files/replay.mp4?size=20000\",\"vid\":\"v-dl\","
                + "\"parentPath\":\"" + folder + "\",\"fileName\":\"replay.mp4\"}";
        // Subscribe precedes start for each vid, as in every download here; awaitEvent then
        // matches the event by target and by the vid field.
        game.send("{\"target\":\"videoDownloadSubscribe\",\"params\":{\"data\":" + video + "}}");
        game.send("{\"target\":\"videoDownloadStart\",\"params\":{\"data\":" + video + "}}");
        JSONObject done = game.awaitEvent("videoDownloadOnSuccess", "vid", "v-dl");
        assertEquals(20000, new File(done.getString("filePath")).length());
        assertEquals(20000, new JSONObject(game.sync("{\"target\":\"queryVideoDownloadInfo\",\"params\":{\"data\":"
                + video + "}}")).getLong("downloadedSize"));
        game.send("{\"target\":\"videoDownloadDelete\",\"params\":{\"data\":" + video + "}}");
        JSONObject deleted = game.awaitEvent("videoDownloadOnDeleted", "vid", "v-dl");
        // A deletion reports status 5 with the same path the success gave, and the file no longer
        // exists.
        assertEquals(5, deleted.getInt("status"));
        assertEquals(done.getString("filePath"), deleted.getString("filePath"));
        assertFalse(new File(done.getString("filePath")).exists());

        // A URL without a size query under another path; the test expects it to end in a failed
        // event rather than a success.
        String missing = "{\"url\":\"https://cdn.primary.example/nowhere/replay.mp4\",\"vid\":\"v-missing\","
                + "\"parentPath\":\"" + folder + "\",\"fileName\":\"missing.mp4\"}";
        game.send("{\"target\":\"videoDownloadSubscribe\",\"params\":{\"data\":" + missing + "}}");
        game.send("{\"target\":\"videoDownloadStart\",\"params\":{\"data\":" + missing + "}}");
        game.awaitEvent("videoDownloadOnFailed", "vid", "v-missing");
    }

    @Test
    public void aDownloadedVideoReportsAFullProgress() throws Exception {
        String video = "{\"url\":\"https://cdn.primary.example/files/full.mp4?size=20000\",\"vid\":\"v-full\","
                + "\"parentPath\":\"" + RuntimeEnvironment.getApplication().getCacheDir().getPath() + "\",\"fileName\":\"full.mp4\"}";
        game.send("{\"target\":\"videoDownloadSubscribe\",\"params\":{\"data\":" + video + "}}");
        game.send("{\"target\":\"videoDownloadStart\",\"params\":{\"data\":" + video + "}}");
        assertEquals(100, game.awaitEvent("videoDownloadOnSuccess", "vid", "v-full").getInt("progress"));
    }

    @Test
    public void samplesAreCutFromTheRangesGivenAndShared() throws Exception {
        String round = record(15000, 8000);
        // Two ranges give two clip paths plus one merged path.
        game.send("{\"target\":\"requestSampleProcessVideo\",\"params\":{\"roundId\":\"" + round
                + "\",\"rangeList\":[{\"startTime\":1,\"endTime\":3},{\"startTime\":5,\"endTime\":9}]}}");
        JSONObject sample = event("requestSampleProcessVideoResult" + round);
        assertEquals(2, sample.getJSONArray("arrClipVideoPath").length());
        String merged = sample.getString("mergedVideoPath");
        // Deleting the merged file answers true the first time and false the second, since the
        // file is already gone.
        assertEquals("true", game.sync("{\"target\":\"deleteLocalFile\",\"params\":{\"filePath\":\"" + merged + "\"}}"));
        assertEquals("false", game.sync("{\"target\":\"deleteLocalFile\",\"params\":{\"filePath\":\"" + merged + "\"}}"));

        // Clears earlier messages so the previous success, which has the same target, cannot be
        // returned for the next request.
        game.got.clear();
        game.send("{\"target\":\"requestSampleProcessVideo\",\"params\":{\"roundId\":\"" + round
                + "\",\"rangeList\":[{\"startTime\":40,\"endTime\":50}]}}");
        // A range of 40 to 50 lies beyond this 15000 ms round, and the request fails with -10.
        assertEquals(-10, event("requestSampleProcessVideoResult" + round).getInt("code"));

        assertEquals("true", game.sync("{\"target\":\"requestReplayShareBehindEnable\"}"));
        String clip = sample.getJSONArray("arrClipVideoPath").getString(0);
        game.send("{\"target\":\"requestShareHighlightVideo\",\"params\":{\"localVideoPath\":\"" + clip + "\"}}");
        assertEquals(0, event("requestShareHighlightVideoResult").getInt("code"));
        game.send("{\"target\":\"requestShareHighlightVideoBehind\",\"params\":{\"localVideoPath\":\"" + merged + "\",\"aId\":\"a9\"}}");
        // Sharing in the background reports under the target plus the aId, here "a9", and the test
        // expects code 1036.
        assertEquals(1036, event("requestShareHighlightVideoBehindResulta9").getInt("code"));
    }

    // ---- the game's side ------------------------------------------------------------------

    /** Records a round of ms, a highlight marked at each of marks (ms from its start); its roundId. */
    private String record(long ms, long... marks) throws Exception {
        game.send("{\"target\":\"requestPrepareScreenRecord\"}");
        game.send("device {\"answer\":\"grant\"}");
        String round = game.sync(START);
        // at holds the elapsed milliseconds, so each advance covers the gap since the previous
        // mark. For record(15000, 8000), the clock advances 8000, a highlight is marked, and then
        // it advances 7000.
        long at = 0;
        for (long mark : marks) {
            game.send("device {\"advance\":" + (mark - at) + "}");
            game.send("{\"target\":\"requestTriggerHighlightSpot\",\"params\":{\"level\":1}}");
            at = mark;
        }
        game.send("device {\"advance\":" + (ms - at) + "}");
        // Cleared just before stopping, so event reads this round's stop result and not an earlier
        // one.
        game.got.clear();
        game.send("{\"target\":\"requestStopScreenRecord\"}");
        assertEquals(0, event("requestStopScreenRecordResult").getInt("code"));
        return round;
    }

    /** Processes the round's highlights; the videos made. */
    private JSONArray process(String round) throws Exception {
        game.send("{\"target\":\"requestProcessHighlightVideos\",\"params\":{\"roundId\":\"" + round
                + "\",\"gameInfoJson\":\"{}\"}}");
        JSONObject processed = event("requestProcessHighlightVideosResult" + round);
        assertEquals(0, processed.getInt("code"));
        return processed.getJSONArray("arrVideoRetInfo");
    }

    /** The data of the latest event of that name that reached the game (waiting for one). */
    private JSONObject event(String target) throws Exception {
        // Waiting first guarantees at least one match in got, which lets the backward loop run
        // with no lower bound. It returns the newest matching message's data.
        game.await(target, m -> m.optString("target").equals(target));
        for (int i = game.got.size() - 1; ; i--) {
            if (game.got.get(i).optString("target").equals(target)) {
                return game.got.get(i).getJSONObject("data");
            }
        }
    }

    private JSONObject answer(String callbackId) throws Exception {
        // Waits for the message whose callbackId matches and returns its data object.
        return game.await("answer " + callbackId, m -> m.optString("callbackId").equals(callbackId))
                .getJSONObject("data");
    }

    /**
     * Builds a speed request naming a round; the tests use it to tell a known round from an
     * unknown one.
     */
    private static String speed(String target, long speed, String round) {
        return "{\"target\":\"" + target + "\",\"params\":{\"speed\":" + speed + ",\"roundId\":\"" + round + "\"}}";
    }

    private static String task(String target, String round) {
        return "{\"target\":\"" + target + "\",\"params\":{\"roundId\":\"" + round + "\"}}";
    }
}
