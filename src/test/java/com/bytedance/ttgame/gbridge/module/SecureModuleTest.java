/*
 * Drives the secure module through bridge commands. One test stores user info and a priority with
 * setUserInfo and setPriority, then reads the packet text back; after Base64 and UTF-8 decoding,
 * that packet must be JSON holding the same values under snake_case keys. The other test writes
 * packets and checks the reply to each: a code, or an error line.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class SecureModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void thePacketHoldsTheUserInfoAndPriority() throws Exception {
        GameConsole.send("{\"target\":\"setUserInfo\",\"params\":{\"userType\":1,\"roleId\":\"r1\",\"serverId\":\"5\"}}");
        GameConsole.send("{\"target\":\"setPriority\",\"params\":{\"data\":2}}");

        String text = (String) Bridge.sync("{\"target\":\"readPacketText\"}");
        // The packet text is Base64 of UTF-8 JSON, so both layers are decoded here; if either is
        // malformed, the test fails with an exception before any assertion runs.
        JSONObject packet = new JSONObject(new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8));

        assertEquals(1, packet.getInt("user_type"));
        assertEquals("r1", packet.getString("role_id"));
        assertEquals("5", packet.getString("server_id"));
        assertEquals(2, packet.getInt("priority"));
    }

    @Test
    public void aPacketIsTakenAndAnEmptyOneRefused() throws Exception {
        String packet = Base64.encodeToString("{\"check\":\"ok\"}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Base64.DEFAULT ends the encoded text with a newline, so trim strips it before splicing;
        // a raw newline inside the JSON string would make the command unparseable.
        assertEquals(0, Bridge.sync("{\"target\":\"writePacketText\",\"params\":{\"data\":\"" + packet.trim() + "\"}}"));
        // 0 means the packet was taken and -1 means an empty one was refused; the lone character
        // "Q" is too short to be Base64, so the sync reply line carries an error instead of a
        // code.
        assertEquals(-1, Bridge.sync("{\"target\":\"writePacketText\",\"params\":{\"data\":\"\"}}"));
        assertTrue(GameConsole.send("sync {\"target\":\"writePacketText\",\"params\":{\"data\":\"Q\"}}").get(0).contains("error"));
    }
}
