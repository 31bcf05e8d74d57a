/*
 * A single test checks three paths through the Unity tunnel. requestSDKInit answers exactly one
 * message that echoes its target and callbackId with code 0. requestGMLog at level 1 logs its
 * content at error level under the GMLog tag. An unknown target answers with an error that names
 * it.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class GameApplicationTest {

    @Test
    public void theGameInitsTheSdkAndCallsModulesThroughTheUnityTunnel() throws Exception {
        GameConsole.startGame();

        List<String> init = GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"1\"}");
        assertEquals(1, init.size());
        JSONObject answer = new JSONObject(init.get(0));
        assertEquals("requestSDKInit", answer.getString("target"));
        assertEquals("1", answer.getString("callbackId"));
        assertEquals(0, answer.getJSONObject("data").getInt("code"));

        GameConsole.send("{\"target\":\"requestGMLog\",\"params\":{\"level\":1,\"content\":\"boss fight\"}}");
        assertTrue(ShadowLog.getLogsForTag("GMLog").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.equals("boss fight")));

        // Only the first answered message is checked for the error text.
        List<String> unknown = GameConsole.send("{\"target\":\"noSuchCall\",\"callbackId\":\"2\"}");
        assertTrue(new JSONObject(unknown.get(0)).getString("error").contains("noSuchCall"));
    }
}
