package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/** The login screen's sign-in platforms (its buttons and its "more" list), tapped as a player does. */
@RunWith(GameRunner.class)
public class SocialLoginScreenTest {

    @Before
    public void startGame() throws Exception {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        // no history account, so the screen opens on the login methods
        for (String message : GameConsole.send("{\"target\":\"historyUsersInterface\",\"callbackId\":\"h\"}")) {
            JSONArray users = new JSONArray(new JSONObject(message).getJSONObject("data").optString("userInfos", "[]"));
            for (int i = 0; i < users.length(); i++) {
                GameConsole.send("sync {\"target\":\"deleteUserInterface\",\"params\":{\"userId\":\""
                        + users.getJSONObject(i).getString("userId") + "\"}}");
            }
        }
    }

    /** Taps the view, then lets time pass until requestLoginResult comes. */
    private static JSONObject tapToLogin(String view) throws Exception {
        List<String> messages = new ArrayList<>(GameConsole.send("tap " + view));
        for (int i = 0; i < 20; i++) {
            for (String message : messages) {
                JSONObject json = new JSONObject(message);
                if ("requestLoginResult".equals(json.getString("target"))) {
                    return json.getJSONObject("data");
                }
            }
            messages = GameConsole.send("device {\"advance\":500}");
        }
        throw new AssertionError("no requestLoginResult");
    }

    @Test
    public void aPlatformOfTheMoreListLogsIn() throws Exception {
        GameConsole.send("{\"target\":\"requestLogin\",\"callbackId\":\"login\"}");
        GameConsole.send("tap cb_agree_protocol");
        // the configured order: facebook, google, twitter, then "more" with the rest: line, kakaotalk, vk
        GameConsole.send("tap ll_login_method 3");

        JSONObject result = tapToLogin("ll_bg 2");

        assertEquals(0, result.getInt("code"));
        assertEquals(10, result.getJSONObject("userInfo").getInt("userType"));
    }
}
