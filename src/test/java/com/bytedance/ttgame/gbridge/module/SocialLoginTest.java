/*
 * Tests third-party login, new guests, binding, unbinding, bind conflicts and connecting, all as
 * JSON lines sent to the game console. The call and event helpers send a command whose callbackId
 * equals its target, then hand it to await. call waits for the reply tagged with the same target;
 * event waits for the later message tagged target plus Result. await advances the device clock in
 * 500 ms steps until that message comes. player sets a system property naming the signed-in
 * platform user, and boundTypes lists the platform types bound to the account in a result.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import account.tt_sdk_account.AccountConfig;
import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The third-party sign-in and binding jobs of LoginModule, as the game calls them through the
 * bridge; each test signs in a player of its own (the stand-in kits' gsdk.standin.signin.user).
 */
@RunWith(GameRunner.class)
public class SocialLoginTest {

    @Before
    public void startGame() {
        GameConsole.startGame();
        // Every test initialises the SDK before its own calls.
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
    }

    /** Sends the line, then lets time pass until a message of that target (an answer or event) comes. */
    public static JSONObject await(String line, String target) throws Exception {
        // The first round scans the direct replies to the line itself; later rounds scan only what
        // each clock advance produced, so each message is checked once.
        List<String> messages = new ArrayList<>(GameConsole.send(line));
        // Twenty rounds of 500 ms allow up to ten seconds of device time before the test fails.
        for (int i = 0; i < 20; i++) {
            for (String message : messages) {
                JSONObject json = new JSONObject(message);
                if (target.equals(json.getString("target"))) {
                    return json.getJSONObject("data");
                }
            }
            messages = GameConsole.send("device {\"advance\":500}");
        }
        throw new AssertionError("no " + target);
    }

    public static JSONObject call(String target, String params) throws Exception {
        // For example, call("unBindInterface", …) waits for unBindInterface, while
        // event("authBindInterface", …) waits for authBindInterfaceResult.
        return await("{\"target\":\"" + target + "\",\"params\":" + params + ",\"callbackId\":\"" + target + "\"}", target);
    }

    static JSONObject event(String target, String params) throws Exception {
        return await("{\"target\":\"" + target + "\",\"params\":" + params + ",\"callbackId\":\"" + target + "\"}", target + "Result");
    }

    public static List<Integer> boundTypes(JSONObject result) throws Exception {
        List<Integer> types = new ArrayList<>();
        // connectInfos may be absent; then the loop never runs and an empty list comes back, which
        // the unbind test relies on.
        JSONArray connects = result.getJSONObject("userInfo").optJSONArray("connectInfos");
        for (int i = 0; connects != null && i < connects.length(); i++) {
            types.add(connects.getJSONObject(i).getInt("user_type"));
        }
        return types;
    }

    public static void player(String name) {
        // A JVM-wide system property, so it stays set for later tests unless they set their own;
        // tests needing a fresh platform user pick a distinct name.
        System.setProperty("gsdk.standin.signin.user", name);
    }

    @Test
    public void authLoginInterfaceLogsInWithEachPlatform() throws Exception {
        player("each-platform");
        // Types 5 to 10 are six platforms; each login must give an account of that userType with
        // only that one type bound.
        for (int type = 5; type <= 10; type++) {
            JSONObject login = event("authLoginInterface", "{\"type\":" + type + "}");

            assertEquals(0, login.getInt("code"));
            assertEquals(type, login.getJSONObject("userInfo").getInt("userType"));
            assertEquals(List.of(type), boundTypes(login));
        }
    }

    @Test
    public void authLoginInterfaceWithAPlatformNotConfiguredTellsTheAuthorizationFailed() throws Exception {
        player("not-configured");
        // Saves vkPlatFormId and blanks it so type 10 is not configured; the finally block
        // restores it so later tests in the same JVM see the old value.
        String vk = AccountConfig.AccountGlobals.vkPlatFormId;
        AccountConfig.AccountGlobals.vkPlatFormId = "";
        try {
            GameConsole.send("{\"target\":\"authLoginInterface\",\"params\":{\"type\":10},\"callbackId\":\"vk\"}");
            // The failure shows only as a toast, so the test reads the latest toast text instead
            // of waiting for a result message.
            assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        } finally {
            AccountConfig.AccountGlobals.vkPlatFormId = vk;
        }
    }

    @Test
    public void multiGuestLoginInterfaceMakesANewGuest() throws Exception {
        JSONObject first = call("guestLoginInterface", "{}");
        JSONObject created = call("multiGuestLoginInterface", "{}");

        assertEquals(0, created.getInt("code"));
        assertTrue(created.getJSONObject("userInfo").getBoolean("isGuest"));
        // The new guest must get a different userId from the guest signed in first.
        assertNotEquals(first.getJSONObject("userInfo").getString("userId"), created.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void authBindInterfaceBindsThePlatformToTheGuest() throws Exception {
        player("binder");
        JSONObject guest = call("multiGuestLoginInterface", "{}");

        JSONObject bind = event("authBindInterface", "{\"type\":6}");

        assertEquals(0, bind.getInt("code"));
        // Binding keeps the same account: the userId is still the guest's, and type 6 is its only
        // bound platform.
        assertEquals(guest.getJSONObject("userInfo").getString("userId"), bind.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(6), boundTypes(bind));
    }

    @Test
    public void unBindInterfaceUnbindsAPlatformOnce() throws Exception {
        player("unbinder");
        call("multiGuestLoginInterface", "{}");
        event("authBindInterface", "{\"type\":8}");

        JSONObject unbind = call("unBindInterface", "{\"type\":8}");
        JSONObject again = call("unBindInterface", "{\"type\":8}");

        assertEquals(0, unbind.getInt("code"));
        assertEquals(List.of(), boundTypes(unbind));
        // The second unbind of type 8 gets -1015, since nothing of that type is bound any more.
        assertEquals(-1015, again.getInt("code"));
    }

    @Test
    public void unBindInterfaceKeepsTheLastPlatformOfAPlatformAccount() throws Exception {
        player("last-platform");
        event("authLoginInterface", "{\"type\":7}");

        JSONObject unbind = call("unBindInterface", "{\"type\":7}");

        // -1017: an account made by a platform login cannot drop the only platform it has.
        assertEquals(-1017, unbind.getInt("code"));
    }

    @Test
    public void handleBindErrorInterfaceMovesAPlatformBoundToAnotherAccount() throws Exception {
        player("conflict");
        JSONObject first = call("multiGuestLoginInterface", "{}");
        event("authBindInterface", "{\"type\":9}");
        JSONObject second = call("multiGuestLoginInterface", "{}");

        // Type 9 is already bound to the first guest, so binding it to the second gives -1014 and
        // names the first guest's userId as conflictUserId.
        JSONObject conflict = event("authBindInterface", "{\"type\":9}");
        // force true moves the platform to the current account, the second guest.
        JSONObject rebind = call("handleBindErrorInterface", "{\"type\":9,\"force\":true}");

        assertEquals(-1014, conflict.getInt("code"));
        assertEquals(first.getJSONObject("userInfo").getString("userId"), conflict.getJSONObject("userInfo").getString("conflictUserId"));
        assertEquals(0, rebind.getInt("code"));
        assertEquals(second.getJSONObject("userInfo").getString("userId"), rebind.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(9), boundTypes(rebind));
    }

    @Test
    public void authConnectInterfaceConnectsThePlatformToTheAccount() throws Exception {
        player("connector");
        JSONObject guest = call("multiGuestLoginInterface", "{}");

        JSONObject connect = event("authConnectInterface", "{\"type\":5}");

        assertEquals(0, connect.getInt("code"));
        assertEquals(guest.getJSONObject("userInfo").getString("userId"), connect.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(5), boundTypes(connect));
    }

    @Test
    public void authConnectInterfaceLogsInAsTheAccountThePlatformIsBoundTo() throws Exception {
        player("connected-elsewhere");
        JSONObject platform = event("authLoginInterface", "{\"type\":6}");
        JSONObject guest = call("multiGuestLoginInterface", "{}");

        JSONObject connect = event("authConnectInterface", "{\"type\":6}");
        JSONObject session = call("getLoginResult", "{}");

        assertEquals(platform.getJSONObject("userInfo").getString("userId"), connect.getJSONObject("userInfo").getString("userId"));
        // Connecting switches the session to the platform's account: the token differs from the
        // guest's, and getLoginResult reports the new one.
        assertNotEquals(guest.getString("token"), connect.getString("token"));
        assertEquals(connect.getString("token"), session.getString("token"));
    }

    @Test
    public void authConnectInterfaceWithNoAccountTellsThereIsNone() throws Exception {
        // optString falls back to "[]" when there are no history users; every listed user is
        // deleted so no account is left, which -16001 reports.
        JSONArray users = new JSONArray(call("historyUsersInterface", "{}").optString("userInfos", "[]"));
        for (int i = 0; i < users.length(); i++) {
            GameConsole.send("sync {\"target\":\"deleteUserInterface\",\"params\":{\"userId\":\"" + users.getJSONObject(i).getString("userId") + "\"}}");
        }

        JSONObject connect = event("authConnectInterface", "{\"type\":5}");

        assertEquals(-16001, connect.getInt("code"));
    }
}
