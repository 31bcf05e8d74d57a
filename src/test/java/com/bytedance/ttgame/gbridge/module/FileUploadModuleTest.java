/*
 * Uploads a file through requestGMUploadFile. A real temp file with content answers code 0 and
 * "upload file success", while a path with no file behind it answers code 1. Each call carries its
 * own callbackId.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class FileUploadModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aFileOfTheDeviceIsUploaded() throws Exception {
        // The temp file gets real content so the upload has bytes to send.
        File log = File.createTempFile("game", ".log");
        Files.write(log.toPath(), "boss fight started\n".getBytes(StandardCharsets.UTF_8));

        // The path is pasted into the JSON unescaped, which holds only while it contains no quote
        // or backslash.
        JSONObject answer = Bridge.answer("{\"target\":\"requestGMUploadFile\",\"params\":{\"data\":{\"type\":\"log\","
                + "\"scene\":\"bug_report\",\"path\":\"" + log.getPath() + "\",\"params\":{\"level\":\"3\"}}},\"callbackId\":\"1\"}");

        assertEquals(0, answer.getInt("code"));
        assertEquals("upload file success", answer.getString("message"));
    }

    @Test
    public void aPathThatIsNoFileFails() throws Exception {
        // No scene or extra params are given here, so the failure comes from the path alone.
        JSONObject answer = Bridge.answer("{\"target\":\"requestGMUploadFile\",\"params\":{\"data\":{\"type\":\"log\","
                + "\"path\":\"/no/such/game.log\"}},\"callbackId\":\"2\"}");

        assertEquals(1, answer.getInt("code"));
    }
}
