/*
 * Runs the account targets of the bridge against a guest account. Each test starts the game and
 * sends requestSDKInit, then logs in with guestLoginInterface before the call it checks. call
 * sends a line with a callbackId and returns the answer's data, while sync prefixes the line with
 * "sync" and parses the first message returned, whose value field holds the result. The tests
 * cover how a guest login keeps its user id, how logout ends the session once and broadcasts the
 * open id, and how history accounts are listed, switched, deleted and mapped to open ids.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/** The login jobs of LoginModule that need no screen, as the game calls them through the bridge. */
@RunWith(GameRunner.class)
public class LoginModuleTest {

    @Before
    public void startGame() throws Exception {
        GameConsole.startGame();
        // Init is sent before any login target in every test, and its answer is not checked.
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
    }

    /** The data of the answer to the call with that callback id. */
    static JSONObject call(String target, String params, String callbackId) throws Exception {
        // Params are pasted in raw, so they must already be JSON object text such as "{}".
        return Bridge.answer("{\"target\":\"" + target + "\",\"params\":" + params
                + ",\"callbackId\":\"" + callbackId + "\"}");
    }

    static JSONObject sync(String target, String params) throws Exception {
        // Takes get(0), so the sync line must yield at least one message, and the first one is the
        // result.
        return new JSONObject(GameConsole.send("sync {\"target\":\"" + target + "\",\"params\":" + params + "}").get(0));
    }

    static JSONObject guestLogin() throws Exception {
        // Fails the calling test at once if the guest login does not answer code 0, so later steps
        // never run on a failed login.
        JSONObject login = call("guestLoginInterface", "{}", "guest");
        assertEquals(0, login.getInt("code"));
        return login;
    }

    @Test
    public void guestLoginInterfaceLogsTheDevicesGuestIn() throws Exception {
        JSONObject first = guestLogin();
        JSONObject again = guestLogin();

        assertTrue(first.getJSONObject("userInfo").getBoolean("isGuest"));
        assertEquals(1, first.getJSONObject("userInfo").getInt("userType"));
        // Two guest logins give one user id but distinct tokens, so each login issues a fresh
        // token for the same account.
        assertEquals(first.getJSONObject("userInfo").getString("userId"), again.getJSONObject("userInfo").getString("userId"));
        assertFalse(first.getString("token").equals(again.getString("token")));
    }

    @Test
    public void requestLoginStateFollowsLoginAndLogout() throws Exception {
        guestLogin();
        assertTrue(sync("requestLoginState", "{}").getBoolean("value"));

        call("requestLogout", "{}", "logout");
        assertFalse(sync("requestLoginState", "{}").getBoolean("value"));
    }

    @Test
    public void requestLogoutEndsTheSessionAndBroadcastsItsOpenId() throws Exception {
        guestLogin();
        // The open id is read while the session is live, so the broadcast can be compared with it.
        String openId = call("getLoginResult", "{}", "result").getString("sdkOpenId");
        List<String> broadcast = new ArrayList<>();
        // The receiver listens on the local broadcast manager for the logout action and records
        // the gsdk_sdk_open_id extra of each intent it gets.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("gsdk_sdk_open_id"));
            }
        }, new IntentFilter("com.bytedance.ttgame.module.account.LOGOUT"));

        JSONObject logout = call("requestLogout", "{}", "logout");
        JSONObject again = call("requestLogout", "{}", "again");

        assertEquals(0, logout.getInt("code"));
        // Exactly one broadcast with the open id must arrive, so the second logout, which answers
        // -1002, sends none.
        assertEquals(List.of(openId), broadcast);
        assertEquals(-1002, again.getInt("code"));
    }

    @Test
    public void getLoginResultAnswersTheSession() throws Exception {
        JSONObject login = guestLogin();

        JSONObject result = call("getLoginResult", "{}", "result");

        assertEquals(0, result.getInt("code"));
        assertEquals(login.getString("token"), result.getString("token"));
        assertNotNull(result.getString("sdkOpenId"));
        assertEquals(login.getJSONObject("userInfo").getString("userId"), result.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void getLoginResultSyncAnswersTheSession() throws Exception {
        JSONObject login = guestLogin();

        // The sync answer holds the session under value.
        JSONObject result = sync("getLoginResultSync", "{}").getJSONObject("value");

        assertEquals(login.getString("token"), result.getString("token"));
        // The open id of the sync result must match the one that the callback form getLoginResult
        // answers.
        assertEquals(call("getLoginResult", "{}", "result").getString("sdkOpenId"), result.getString("sdkOpenId"));
    }

    @Test
    public void canAutoLoginInterfaceIsTrueAfterALoginAndFalseAfterALogout() throws Exception {
        guestLogin();
        assertTrue(sync("canAutoLoginInterface", "{}").getBoolean("value"));

        call("requestLogout", "{}", "logout");
        // After logout the flag reads false again.
        assertFalse(sync("canAutoLoginInterface", "{}").getBoolean("value"));
    }

    @Test
    public void autoLoginInterfaceLogsTheLatestAccountInAgain() throws Exception {
        JSONObject login = guestLogin();

        JSONObject auto = call("autoLoginInterface", "{}", "auto");

        assertEquals(0, auto.getInt("code"));
        assertEquals(login.getJSONObject("userInfo").getString("userId"), auto.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void lastLoginInterfaceLogsTheLatestAccountIn() throws Exception {
        JSONObject login = guestLogin();

        JSONObject last = call("lastLoginInterface", "{}", "last");

        assertEquals(0, last.getInt("code"));
        assertEquals(login.getJSONObject("userInfo").getString("userId"), last.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void autoLoginWithPoorNetworkInterfaceAnswersTheOpenId() throws Exception {
        guestLogin();

        JSONObject auto = call("autoLoginWithPoorNetworkInterface", "{}", "poor");

        assertEquals(0, auto.getInt("code"));
        assertEquals(call("getLoginResult", "{}", "result").getString("sdkOpenId"), auto.getString("sdkOpenId"));
    }

    @Test
    public void switchLoginInterfaceSwitchesToAHistoryAccountOnly() throws Exception {
        String userId = guestLogin().getJSONObject("userInfo").getString("userId");

        // Only a user id from the history can be switched to, and id 42 was never logged in, so it
        // answers -16001.
        JSONObject switched = call("switchLoginInterface", "{\"userId\":\"" + userId + "\"}", "switch");
        JSONObject unknown = call("switchLoginInterface", "{\"userId\":\"42\"}", "unknown");

        assertEquals(0, switched.getInt("code"));
        assertEquals(userId, switched.getJSONObject("userInfo").getString("userId"));
        assertEquals(-16001, unknown.getInt("code"));
    }

    @Test
    public void historyUsersInterfaceListsTheAccountsLoggedIn() throws Exception {
        String userId = guestLogin().getJSONObject("userInfo").getString("userId");

        JSONObject history = call("historyUsersInterface", "{}", "history");

        // userInfos is a string that holds a JSON array, so it is parsed a second time.
        JSONArray users = new JSONArray(history.getString("userInfos"));
        assertEquals(userId, users.getJSONObject(0).getString("userId"));
    }

    @Test
    public void deleteUserInterfaceRemovesAHistoryAccountAndLeavesAnUnknownId() throws Exception {
        String userId = guestLogin().getJSONObject("userInfo").getString("userId");

        // Deleting the unknown id 42 still answers true and leaves the history as it was, as the
        // check that follows shows.
        assertTrue(sync("deleteUserInterface", "{\"userId\":\"42\"}").getBoolean("value"));
        assertTrue(call("historyUsersInterface", "{}", "kept").has("userInfos"));
        assertTrue(sync("deleteUserInterface", "{\"userId\":\"" + userId + "\"}").getBoolean("value"));
        // Once the only history account is deleted, the answer has no userInfos key at all rather
        // than an empty list.
        assertFalse(call("historyUsersInterface", "{}", "deleted").has("userInfos"));
    }

    @Test
    public void querySdkOpenIdAnswersTheOpenIdOfAUserIdOnly() throws Exception {
        String userId = guestLogin().getJSONObject("userInfo").getString("userId");

        JSONObject openId = call("querySdkOpenId", "{\"userId\":\"" + userId + "\"}", "query");
        // The text id player-one answers -1001 instead of an open id.
        JSONObject invalid = call("querySdkOpenId", "{\"userId\":\"player-one\"}", "invalid");

        assertEquals(call("getLoginResult", "{}", "result").getString("sdkOpenId"), openId.getString("sdkOpenId"));
        assertEquals(-1001, invalid.getInt("code"));
    }
}
