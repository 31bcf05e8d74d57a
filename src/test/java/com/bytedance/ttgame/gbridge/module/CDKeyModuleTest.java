/*
 * Exercises the requestCDKey and requestGiftExchange bridge targets for role r1 on server 1. The
 * first claim of a key or gift answers code 0 and a repeat of the same claim answers 409. Each
 * test starts the game first, and the second call of each pair depends on the state left by the
 * first call in the same test.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class CDKeyModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aCDKeyIsGoodOnce() throws Exception {
        // The %s slot takes the callbackId, so the same exchange can go out twice with ids "1" and
        // "2" while the key stays identical.
        String exchange = "{\"target\":\"requestCDKey\",\"params\":{\"data\":{\"cdKey\":\"WELCOME2025\","
                + "\"role_id\":\"r1\",\"server_id\":\"1\"}},\"callbackId\":\"%s\"}";

        assertEquals(0, Bridge.answer(String.format(exchange, "1")).getInt("code"));
        JSONObject again = Bridge.answer(String.format(exchange, "2"));

        assertEquals(409, again.getInt("code"));
        // The repeat is refused with a message that names the key that was already used.
        assertEquals("cdkeyExchange failed, error:cdkey WELCOME2025 has been used", again.getString("message"));
    }

    @Test
    public void aGiftBringsItsProcessAndRewardsOnce() throws Exception {
        String gift = "{\"target\":\"requestGiftExchange\",\"params\":{\"data\":{\"activity_id\":\"spring\","
                + "\"process_id\":\"day1\",\"from_H5\":false,\"server_id\":\"1\",\"role_id\":\"r1\"}},\"callbackId\":\"%s\"}";

        // The repeat reuses the same activity, process, role and server, and only the callbackId
        // changes from 3 to 4, so the 409 below comes from those fields alone.
        JSONObject answer = Bridge.answer(String.format(gift, "3"));
        JSONObject again = Bridge.answer(String.format(gift, "4"));

        assertEquals(0, answer.getInt("code"));
        assertEquals("received", answer.getJSONObject("process").getString("status"));
        assertEquals("spring_day1", answer.getJSONArray("rewards").getJSONObject(0).getString("reward_id"));
        assertEquals(409, again.getInt("code"));
    }
}
