/*
 * Tests voice chat through the bridge: recorded clips are uploaded, turned into text, fetched and
 * played, and live speech recognition streams partial and final text. Setup registers the module
 * and initialises messaging before each test. The device line say feeds speech to whatever
 * recording is running, so record() starts a recording, speaks, stops, and returns the finish
 * event with the new voiceId. Codes are checked for refused steps, such as stopping a recording
 * that never began or starting recognition twice.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class VoiceModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerVoice\"}");
        GameConsole.send("{\"target\":\"requestInitIM\",\"params\":{\"savePath\":\"\",\"playMode\":0,\"expireTime\":3600}}");
    }

    @Test
    public void aRecordedVoiceIsUploadedAndReadAsText() throws Exception {
        JSONObject recorded = record("meet at the bridge");
        String voiceId = recorded.getString("voiceId");

        JSONObject text = Bridge.answer("{\"target\":\"requestTranslate\",\"params\":{\"voiceId\":\"" + voiceId
                + "\"},\"callbackId\":\"1\"}");

        assertTrue(recorded.getLong("voiceDuration") > 2000);
        assertEquals(0, text.getInt("code"));
        assertEquals("meet at the bridge", text.getString("voiceContent"));
    }

    @Test
    public void stoppingARecordThatNeverStartedFails() throws Exception {
        JSONObject finish = Bridge.events("{\"target\":\"requestStopRecord\"}", "requestFinishRecordResult", 1).get(0);

        // Code 2 reports a stop with no recording running.
        assertEquals(2, finish.getInt("code"));
    }

    @Test
    public void aVoiceIsFetchedAndPlayed() throws Exception {
        String voiceId = record("gg").getString("voiceId");
        // The first fetch finds the file locally; deleting it forces the next fetch of the same id
        // to download it again.
        File local = new File(fetch(voiceId).getString("localPath"));
        assertTrue(local.delete());

        JSONObject downloaded = fetch(voiceId);
        // "v1" was never recorded, so its fetch fails with code 4.
        JSONObject unknown = fetch("v1");
        // voiceIds is a JSON array held as a string inside params, hence the doubly escaped
        // quotes.
        JSONObject played = Bridge.events("{\"target\":\"requestStartPlay\",\"params\":{\"voiceIds\":\"[\\\"" + voiceId
                + "\\\"]\"}}", "requestFinishPlayResult", 1).get(0);

        assertEquals(0, downloaded.getInt("code"));
        assertTrue(new File(downloaded.getString("localPath")).isFile());
        assertEquals(4, unknown.getInt("code"));
        assertEquals(voiceId, played.getString("voiceId"));
    }

    @Test
    public void speechIsRecognisedAsItIsSaid() throws Exception {
        Bridge.events("{\"target\":\"requestASRInit\",\"params\":{\"playMode\":0}}", "requestInitResult", 1);
        GameConsole.send("{\"target\":\"requestASRStartRecord\"}");
        List<String> partial = new ArrayList<>();
        // Partial results arrive among the direct replies to the say line; only the last one must
        // match the whole phrase.
        for (String message : GameConsole.send("device {\"say\":\"go left\"}")) {
            JSONObject json = new JSONObject(message);
            if ("requestPartialTranslateResult".equals(json.getString("target"))) {
                partial.add(json.getJSONObject("data").getString("partialResult"));
            }
        }

        JSONObject result = Bridge.events("{\"target\":\"requestASRStopRecord\"}", "requestFinalTranslateResult", 1).get(0);

        assertEquals("go left", partial.get(partial.size() - 1));
        assertEquals("go left", result.getString("translateResult"));
        assertFalse(result.getString("voiceId").isEmpty());
        assertTrue(result.getLong("voiceTime") > 0);
    }

    @Test
    public void recognitionRefusesWhatItCannotDo() throws Exception {
        Bridge.events("{\"target\":\"requestASRInit\",\"params\":{\"playMode\":0}}", "requestInitResult", 1);
        JSONObject stopped = Bridge.events("{\"target\":\"requestASRStopRecord\"}", "requestStopRecordResult", 1).get(0);
        GameConsole.send("{\"target\":\"requestASRStartRecord\"}");
        // The first start was sent without waiting, so this second start meets a recording already
        // running.
        JSONObject again = Bridge.events("{\"target\":\"requestASRStartRecord\"}", "requestStartRecordResult", 1).get(0);
        // Cancel and then UnInit, so the next start meets a recogniser that is no longer
        // initialised.
        GameConsole.send("{\"target\":\"requestASRCancelRecord\"}");
        GameConsole.send("{\"target\":\"requestASRUnInit\"}");
        JSONObject afterUnInit = Bridge.events("{\"target\":\"requestASRStartRecord\"}", "requestStartRecordResult", 1).get(0);

        // Stop before any start gives -10007, a second start gives -10003, and a start after
        // UnInit gives -10002.
        assertEquals(-10007, stopped.getInt("code"));
        assertEquals(-10003, again.getInt("code"));
        assertEquals(-10002, afterUnInit.getInt("code"));
    }

    /** Records the player saying text; the finish-record event. */
    private static JSONObject record(String text) throws Exception {
        GameConsole.send("{\"target\":\"requestStartRecord\"}");
        // The spoken text is spliced into the JSON as it stands, so it must not contain quotes or
        // backslashes.
        GameConsole.send("device {\"say\":\"" + text + "\"}");
        return Bridge.events("{\"target\":\"requestStopRecord\"}", "requestFinishRecordResult", 1).get(0);
    }

    private static JSONObject fetch(String voiceId) throws Exception {
        return Bridge.events("{\"target\":\"requestFetchLocalPath\",\"params\":{\"data\":{\"voiceId\":\"" + voiceId
                + "\"}}}", "requestFetchLocalPathResult", 1).get(0);
    }
}
