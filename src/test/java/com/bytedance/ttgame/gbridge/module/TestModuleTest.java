/*
 * Checks that requestSetDebugMode writes event_send_host in the tt_game shared preferences: "test"
 * when debug is on, and an empty string when it is off.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class TestModuleTest {

    @Test
    public void theDebugModeSetsTheEventHost() {
        Activity game = GameConsole.startGame();

        GameConsole.send("{\"target\":\"requestSetDebugMode\",\"params\":{\"debug\":true}}");
        // The read default is null, so a key that was never written fails the check instead of
        // matching.
        assertEquals("test", game.getSharedPreferences("tt_game", Context.MODE_PRIVATE).getString("event_send_host", null));

        GameConsole.send("{\"target\":\"requestSetDebugMode\",\"params\":{\"debug\":false}}");
        assertEquals("", game.getSharedPreferences("tt_game", Context.MODE_PRIVATE).getString("event_send_host", null));
    }
}
