/*
 * Taps through the account management screen in the running game and checks the bind result the
 * game receives. Each test names a fresh player, logs in, opens the screen with requestBind and
 * advances the device clock 1000 ms before tapping views by id and row index; bindResult sends a
 * tap and waits for the requestBindResult event. The bind limit property is set only by the
 * multiple-binding tests and cleared after every test, so the other tests run without it.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.await;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.boundTypes;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.call;
import static com.bytedance.ttgame.gbridge.module.SocialLoginTest.player;
import static org.junit.Assert.assertEquals;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.stream.Collectors;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The account management screen that requestBind opens (AccountManagementFragment, its platform
 * list and dialogs), tapped as a player does; the result reaches the game as requestBindResult.
 * The rows are the configured platforms: Facebook, Google, Twitter, LINE, Kakao, VK.
 */
@RunWith(GameRunner.class)
public class AccountManagementScreenTest {

    @Before
    public void startGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
    }

    @After
    public void singleBinding() {
        // Clearing the limit keeps a value set by one test from reaching the next.
        System.clearProperty("gsdk.standin.bind.limit");
    }

    /** Opens the screen for the account logged in last. */
    private static void open() {
        // requestBind is sent as a sync call, then the clock is advanced so the screen is in place
        // for the taps that follow.
        GameConsole.send("sync {\"target\":\"requestBind\"}");
        GameConsole.send("device {\"advance\":1000}");
    }

    private static JSONObject bindResult(String tap) throws Exception {
        return await(tap, "requestBindResult");
    }

    @Test
    public void aGuestBindsThePlatformItTaps() throws Exception {
        player("screen-binder");
        JSONObject guest = call("multiGuestLoginInterface", "{}");
        open();

        // Tapping row 0 binds the guest account; the same user id comes back, now bound to type 6
        // only.
        JSONObject bind = bindResult("tap ll_bind_account 0");

        assertEquals(0, bind.getInt("code"));
        assertEquals(guest.getJSONObject("userInfo").getString("userId"), bind.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(6), boundTypes(bind));
    }

    @Test
    public void aPlatformAccountSwitchesToAnotherPlatformAfterTheTip() throws Exception {
        player("screen-switcher");
        // Logging in with type 6 first makes the player a platform account, so tapping row 1 shows
        // a tip whose btn_unbind confirms the switch; afterwards only type 5 is bound.
        await("{\"target\":\"authLoginInterface\",\"params\":{\"type\":6},\"callbackId\":\"fb\"}", "authLoginInterfaceResult");
        open();
        GameConsole.send("tap ll_bind_account 1");

        JSONObject bind = bindResult("tap btn_unbind");

        assertEquals(0, bind.getInt("code"));
        assertEquals(List.of(5), boundTypes(bind));
    }

    @Test
    public void withMultipleBindingABoundPlatformIsUnboundAfterTheTip() throws Exception {
        // With a limit of 3, tapping the row bound just before opens the unbind tip; confirming it
        // leaves bindStatus 0 and no bound types.
        System.setProperty("gsdk.standin.bind.limit", "3");
        player("screen-unbinder");
        call("multiGuestLoginInterface", "{}");
        open();
        bindResult("tap ll_bind_account 0");
        GameConsole.send("tap ll_bind_account 0");

        JSONObject unbind = bindResult("tap btn_unbind");

        assertEquals(0, unbind.getInt("code"));
        assertEquals(0, unbind.getInt("bindStatus"));
        assertEquals(List.of(), boundTypes(unbind));
    }

    @Test
    public void withMultipleBindingAPlatformOfAnotherAccountMovesOverWhenThePlayerConfirms() throws Exception {
        System.setProperty("gsdk.standin.bind.limit", "3");
        player("screen-mover");
        // The type 6 login binds that platform to one account; the guest logged in next then taps
        // row 0, whose platform belongs to that other account.
        await("{\"target\":\"authLoginInterface\",\"params\":{\"type\":6},\"callbackId\":\"fb\"}", "authLoginInterfaceResult");
        JSONObject guest = call("multiGuestLoginInterface", "{}");
        open();
        GameConsole.send("tap ll_bind_account 0");
        // The clock is advanced again so the conflict tip is in place before its button is tapped.
        GameConsole.send("device {\"advance\":1000}");

        // the conflict tip's buttons stand in a column when a label does not fit one line, as here
        JSONObject bind = bindResult("tap btn_unbind_vertical");

        assertEquals(0, bind.getInt("code"));
        assertEquals(guest.getJSONObject("userInfo").getString("userId"), bind.getJSONObject("userInfo").getString("userId"));
        assertEquals(List.of(6), boundTypes(bind));
    }

    @Test
    public void aBindRetriedAfterAConflictIsLoggedOnce() throws Exception {
        player("screen-retrier");
        await("{\"target\":\"authLoginInterface\",\"params\":{\"type\":6},\"callbackId\":\"fb\"}", "authLoginInterfaceResult");
        call("multiGuestLoginInterface", "{}");
        open();
        // Facebook is bound to the other account: refused, the screen stays
        GameConsole.send("tap ll_bind_account 0");
        // Events are counted from here, so the refused tap before this point falls outside the
        // window checked below.
        int before = AppLog.getEvents().size();

        JSONObject bind = bindResult("tap ll_bind_account 1");

        assertEquals(List.of(5), boundTypes(bind));
        // Exactly one binding_bind_result event is logged, for the bind of row 1 that succeeds.
        assertEquals(1, AppLog.getEvents().subList(before, AppLog.getEvents().size()).stream()
                .filter(event -> event.optString("event").equals("binding_bind_result")).count());
    }

    @Test
    public void anUnbindRefusedByTheServerIsLoggedAsAFailure() throws Exception {
        player("screen-last-platform");
        // Logging in with type 7 leaves that platform as the account's only one.
        await("{\"target\":\"authLoginInterface\",\"params\":{\"type\":7},\"callbackId\":\"tw\"}", "authLoginInterfaceResult");
        int before = AppLog.getEvents().size();

        // The server refuses to unbind it with -1017, and the single binding_unbind_result event
        // logged must carry success false; optBoolean defaults to true, so an event without the
        // flag would fail this check.
        assertEquals(-1017, call("unBindInterface", "{\"type\":7}").getInt("code"));
        assertEquals(List.of(false), AppLog.getEvents().subList(before, AppLog.getEvents().size()).stream()
                .filter(event -> event.optString("event").equals("binding_unbind_result"))
                .map(event -> event.optJSONObject("params").optBoolean("success", true)).collect(Collectors.toList()));
    }
}
