package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.await;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.boundTypes;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.call;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The guest-bind tip (TipsAuthBindVisitorDialog) that a platform sign-in shows when the device's
 * guest is not bound yet and the platform user has no game account yet: its link button
 * (btn_enter) binds the guest to the platform user, its other button (btn_bind) plays on as a new
 * platform account.
 */
@RunWith(GameRunner.class)
public class GuestBindTipTest {
    private static final String FACEBOOK_LOGIN = "{\"target\":\"authLoginInterface\",\"params\":{\"type\":6},\"callbackId\":\"fb\"}";

    @Before
    public void startGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
    }

    /** A new guest of the device, then a sign-in of a platform user new to the game, up to the tip. */
    private static JSONObject guestThenSignIn(String name) throws Exception {
        player(name);
        JSONObject guest = call("multiGuestLoginInterface", "{}");
        GameConsole.send(FACEBOOK_LOGIN);
        GameConsole.send("device {\"advance\":2000}");
        return guest.getJSONObject("userInfo");
    }

    @Test
    public void theLinkButtonLogsInAsTheGuestBoundToThePlatform() throws Exception {
        JSONObject guest = guestThenSignIn("tip-binder");

        JSONObject login = await("tap btn_enter", "authLoginInterfaceResult");

        assertEquals(0, login.getInt("code"));
        assertEquals(guest.getString("userId"), login.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(6), boundTypes(login));
    }

    @Test
    public void theOtherButtonLogsInANewPlatformAccountThatSignsInAgainWithoutTheTip() throws Exception {
        JSONObject guest = guestThenSignIn("tip-player");

        JSONObject login = await("tap btn_bind", "authLoginInterfaceResult");
        JSONObject again = await(FACEBOOK_LOGIN, "authLoginInterfaceResult");

        assertEquals(0, login.getInt("code"));
        assertEquals(6, login.getJSONObject("userInfo").getInt("userType"));
        assertNotEquals(guest.getString("userId"), login.getJSONObject("userInfo").getString("userId"));
        assertEquals(login.getJSONObject("userInfo").getString("userId"), again.getJSONObject("userInfo").getString("userId"));
    }
}
