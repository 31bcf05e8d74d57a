/*
 * Drives the login screens through console lines, as a player would. Each test starts the game and
 * inits the SDK, then sends a JSON request naming a target and taps views by id. It then reads the
 * requestLoginResult message out of the strings that the last tap returns. The first test clears
 * the history accounts so that requestLogin opens on the login methods; the second logs in as a
 * guest first, so that the switch screen's history holds that account.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/** The login screens that requestLogin and requestSwitchLogin open, driven as a player does. */
@RunWith(GameRunner.class)
public class LoginScreenTest {

    /**
     * Runs before each test, so every test's requests are sent after requestSDKInit on a freshly
     * started game.
     */
    @Before
    public void startGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
    }

    /**
     * Scans the messages in order and returns the data of the first one whose target is
     * requestLoginResult. It fails the test when there is none, and a message without a target
     * makes getString throw.
     */
    private static JSONObject loginResult(List<String> messages) throws Exception {
        for (String message : messages) {
            JSONObject json = new JSONObject(message);
            if ("requestLoginResult".equals(json.getString("target"))) {
                return json.getJSONObject("data");
            }
        }
        throw new AssertionError("no requestLoginResult in " + messages);
    }

    /**
     * Takes the last of the screens as the one on top; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static Activity screen() {
        List<Activity> screens = GameConsole.screens();
        return screens.get(screens.size() - 1);
    }

    @Test
    public void requestLoginOpensTheLoginScreenWhoseGuestButtonLogsIn() throws Exception {
        // no history account, so the screen opens on the login methods
        for (String message : GameConsole.send("{\"target\":\"historyUsersInterface\",\"callbackId\":\"h\"}")) {
            JSONObject history = new JSONObject(message).getJSONObject("data");
            // userInfos holds the array as a string, so it is parsed again; when it is missing,
            // "[]" leaves nothing to delete.
            JSONArray users = new JSONArray(history.optString("userInfos", "[]"));
            for (int i = 0; i < users.length(); i++) {
                GameConsole.send("sync {\"target\":\"deleteUserInterface\",\"params\":{\"userId\":\""
                        + users.getJSONObject(i).getString("userId") + "\"}}");
            }
        }

        GameConsole.send("{\"target\":\"requestLogin\",\"callbackId\":\"login\"}");
        assertTrue(screen() instanceof LoginActivity);
        // The protocol box is ticked before the guest choice and the enter tap.
        GameConsole.send("tap cb_agree_protocol");
        GameConsole.send("tap btn_fast_game");
        // The result is looked for only among the messages the enter tap returns.
        JSONObject result = loginResult(GameConsole.send("tap btn_enter"));

        assertEquals(0, result.getInt("code"));
        assertTrue(result.getJSONObject("userInfo").getBoolean("isGuest"));
        // After a successful guest login, no LoginActivity is left among the screens.
        assertTrue(GameConsole.screens().stream().noneMatch(shown -> shown instanceof LoginActivity));
    }

    @Test
    public void requestSwitchLoginOpensTheHistoryWhoseAccountCanBePicked() throws Exception {
        // Keeps the userId of the last message; with no message it stays null, and the final check
        // then expects null.
        String userId = null;
        for (String message : GameConsole.send("{\"target\":\"guestLoginInterface\",\"callbackId\":\"guest\"}")) {
            userId = new JSONObject(message).getJSONObject("data").getJSONObject("userInfo").getString("userId");
        }

        GameConsole.send("{\"target\":\"requestSwitchLogin\",\"callbackId\":\"switch\"}");
        GameConsole.send("tap rl_current_acount");
        // Picks the first row of the history list, which holds the guest just logged in.
        GameConsole.send("tap rl_history_account 0");
        JSONObject result = loginResult(GameConsole.send("tap btn_enter_game"));

        assertEquals(0, result.getInt("code"));
        assertEquals(userId, result.getJSONObject("userInfo").getString("userId"));
    }
}
