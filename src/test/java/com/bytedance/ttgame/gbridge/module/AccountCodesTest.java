/*
 * Tests the login module's account jobs through bridge lines. call() sends a request with a fresh
 * callbackId and waits for the answer that carries it. event() sends a line without one and waits
 * for the first result event of a given target. Each check reads the answer's code: 0 on success,
 * a negative number for each failure. The server's users and the static calls counter live across
 * the class. So setup starts the game and inits the SDK, teardown clears the activation property,
 * and tests that make a code first take a fresh guest from newGuest().
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.apm.SdkMonitor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * LoginModule's jobs beside the logins, as the game calls them through the bridge: succession and
 * account codes, activation codes, guest release, cookie switch, friend chain, the age gate's
 * status. The stand-in server keeps its users for the whole class, so each test that makes a code
 * starts from a new guest.
 */
@RunWith(GameRunner.class)
public class AccountCodesTest {
    /**
     * Feeds each call() a unique callbackId ("c1", "c2", ...). It is static because JUnit makes a
     * new instance for each test, and ids must not repeat within the class run.
     */
    private static int calls;

    @Before
    public void startGame() throws Exception {
        GameConsole.startGame();
        // Init goes through call(), so each test starts only after requestSDKInit has answered.
        call("requestSDKInit", "{}");
    }

    @After
    public void noActivation() {
        // Left set, the activation property would make later guest logins answer -3001 instead of
        // logging in.
        System.clearProperty("gsdk.standin.activation");
    }

    private static JSONObject call(String target, String params) throws Exception {
        // Pre-increment makes the first id "c1". For example, call("requestLogout", "{}") sends
        // {"target":"requestLogout","params":{},"callbackId":"c1"}. params is pasted in raw, so it
        // must be JSON object text.
        return Bridge.answer("{\"target\":\"" + target + "\",\"params\":" + params + ",\"callbackId\":\"c" + ++calls + "\"}");
    }

    private static JSONObject event(String target, String params, String event) throws Exception {
        // With no callbackId, Bridge.events counts only callbackId-free messages named event and
        // returns the data of the first.
        return Bridge.events("{\"target\":\"" + target + "\",\"params\":" + params + "}", event, 1).get(0);
    }

    /** The device's guest is released and a new one logged in; answers its user id. */
    private static String newGuest() throws Exception {
        // The first login makes sure a guest exists to release. The release drops it, and the
        // second login gets a new user with no codes, so no code made by an earlier test shows up.
        assertEquals(0, call("guestLoginInterface", "{}").getInt("code"));
        call("requestReleaseGuest", "{}");
        JSONObject login = call("guestLoginInterface", "{}");
        assertEquals(0, login.getInt("code"));
        return login.getJSONObject("userInfo").getString("userId");
    }

    @Test
    public void createSuccessionCodeInterfaceMakesACodeOfEightToTwentyCharacters() throws Exception {
        newGuest();

        // "Ab1" is 3 characters, below eight, and fails with -102500. "Dragon2027" is 10
        // characters and is accepted as given.
        JSONObject tooShort = call("createSuccessionCodeInterface", "{\"successionCode\":\"Ab1\"}");
        JSONObject created = call("createSuccessionCodeInterface", "{\"successionCode\":\"Dragon2027\"}");

        assertEquals(-102500, tooShort.getInt("code"));
        assertEquals(0, created.getInt("code"));
        assertEquals("Dragon2027", created.getString("successionCode"));
        assertTrue(created.getString("successionId").length() > 0);
    }

    @Test
    public void querySuccessionCodeInterfaceAnswersTheCodeCreated() throws Exception {
        newGuest();
        // Before any code exists, the query answers -1011.
        assertEquals(-1011, call("querySuccessionCodeInterface", "{}").getInt("code"));

        String id = call("createSuccessionCodeInterface", "{\"successionCode\":\"Phoenix42\"}").getString("successionId");
        JSONObject query = call("querySuccessionCodeInterface", "{}");

        assertEquals(id, query.getString("successionId"));
        assertEquals("Phoenix42", query.getString("successionCode"));
    }

    @Test
    public void changeSuccessionCodeInterfaceSetsANewWellFormedCode() throws Exception {
        newGuest();
        call("createSuccessionCodeInterface", "{\"successionCode\":\"Phoenix42\"}");

        // "abcdefgh" is eight characters, so its length fits and -102602 comes from its form.
        // "Griffin77" mixes letters and digits and is accepted. Both answers arrive as events.
        JSONObject badFormat = event("changeSuccessionCodeInterface", "{\"successionCode\":\"abcdefgh\"}", "changeSuccessionCodeInterfaceResult");
        JSONObject changed = event("changeSuccessionCodeInterface", "{\"successionCode\":\"Griffin77\"}", "changeSuccessionCodeInterfaceResult");

        assertEquals(-102602, badFormat.getInt("code"));
        assertEquals(0, changed.getInt("code"));
        assertEquals("Griffin77", call("querySuccessionCodeInterface", "{}").getString("successionCode"));
    }

    @Test
    public void successionLoginInterfaceLogsTheUserOfTheCodeIn() throws Exception {
        String userId = newGuest();
        String id = call("createSuccessionCodeInterface", "{\"successionCode\":\"Unicorn88\"}").getString("successionId");
        // Logging out first means the logins below start without a session.
        call("requestLogout", "{}");

        // A code one character off answers -1012. The right one logs in the guest that made it.
        JSONObject wrong = event("successionLoginInterface", "{\"successionId\":\"" + id + "\",\"successionCode\":\"Unicorn89\"}", "successionLoginInterfaceResult");
        JSONObject login = event("successionLoginInterface", "{\"successionId\":\"" + id + "\",\"successionCode\":\"Unicorn88\"}", "successionLoginInterfaceResult");

        assertEquals(-1012, wrong.getInt("code"));
        assertEquals(0, login.getInt("code"));
        assertEquals(userId, login.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void createAccountCodeInterfaceGivesAnAccountCodeForAGoodPassword() throws Exception {
        newGuest();

        // A letters-only password answers -103002, while "Secret123" gets a non-empty account
        // code.
        JSONObject lettersOnly = call("createAccountCodeInterface", "{\"accountPassword\":\"password\"}");
        JSONObject created = call("createAccountCodeInterface", "{\"accountPassword\":\"Secret123\"}");

        assertEquals(-103002, lettersOnly.getInt("code"));
        assertEquals(0, created.getInt("code"));
        assertTrue(created.getString("accountCode").length() > 0);
    }

    @Test
    public void queryAccountCodeInterfaceAnswersTheAccountCodeCreated() throws Exception {
        newGuest();
        // Before any account code exists, the query answers -1021.
        assertEquals(-1021, call("queryAccountCodeInterface", "{}").getInt("code"));

        String accountCode = call("createAccountCodeInterface", "{\"accountPassword\":\"Secret123\"}").getString("accountCode");
        JSONObject query = call("queryAccountCodeInterface", "{}");

        assertEquals(0, query.getInt("code"));
        assertEquals(accountCode, query.getString("accountCode"));
    }

    @Test
    public void modifyAccountPasswordInterfaceNeedsTheOldPassword() throws Exception {
        newGuest();
        call("createAccountCodeInterface", "{\"accountPassword\":\"Secret123\"}");

        // An old password one digit off answers -1022, and the change is left undone until the
        // right one is given.
        JSONObject wrongOld = event("modifyAccountPasswordInterface", "{\"oldAccountPassword\":\"Secret124\",\"newAccountPassword\":\"Better456\"}", "modifyAccountPasswordInterfaceResult");
        JSONObject changed = event("modifyAccountPasswordInterface", "{\"oldAccountPassword\":\"Secret123\",\"newAccountPassword\":\"Better456\"}", "modifyAccountPasswordInterfaceResult");

        assertEquals(-1022, wrongOld.getInt("code"));
        assertEquals(0, changed.getInt("code"));
    }

    @Test
    public void accountCodeLoginInterfaceLogsTheUserOfTheCodeInWithItsPassword() throws Exception {
        String userId = newGuest();
        String accountCode = call("createAccountCodeInterface", "{\"accountPassword\":\"Secret123\"}").getString("accountCode");
        call("requestLogout", "{}");

        // A wrong password answers -1023. The right one logs in the guest that made the account
        // code.
        JSONObject wrong = event("accountCodeLoginInterface", "{\"accountCode\":\"" + accountCode + "\",\"accountPassword\":\"Secret321\"}", "accountCodeLoginInterfaceResult");
        JSONObject login = event("accountCodeLoginInterface", "{\"accountCode\":\"" + accountCode + "\",\"accountPassword\":\"Secret123\"}", "accountCodeLoginInterfaceResult");

        assertEquals(-1023, wrong.getInt("code"));
        assertEquals(0, login.getInt("code"));
        assertEquals(userId, login.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void loginWithActivationCodeFinishesALoginThatAwaitsOne() throws Exception {
        // The guest is made and logged out before the property is set, because newGuest's logins
        // would otherwise stop and wait for a code. The property holds two comma-separated codes,
        // and WINTER-01 is not among them.
        newGuest();
        call("requestLogout", "{}");
        System.setProperty("gsdk.standin.activation", "SPRING-01,SPRING-02");

        // This login answers -3001 and waits for a code. WINTER-01 gets -3002 and leaves it
        // waiting, so SPRING-01 can then finish it with a token.
        JSONObject awaiting = call("guestLoginInterface", "{}");
        JSONObject wrong = call("loginWithActivationCode", "{\"activationCode\":\"WINTER-01\"}");
        JSONObject login = call("loginWithActivationCode", "{\"activationCode\":\"SPRING-01\"}");

        assertEquals(-3001, awaiting.getInt("code"));
        assertEquals(-3002, wrong.getInt("code"));
        assertEquals(0, login.getInt("code"));
        assertTrue(login.getString("token").length() > 0);
    }

    @Test
    public void loginByQuoteWithActivationCodeFinishesASuccessionLoginThatAwaitsOne() throws Exception {
        String userId = newGuest();
        String id = call("createSuccessionCodeInterface", "{\"successionCode\":\"Kraken55\"}").getString("successionId");
        call("requestLogout", "{}");
        System.setProperty("gsdk.standin.activation", "SUMMER-01");

        // The succession login waits for a code (-3001), and SUMMER-01 finishes it as the guest's
        // user. Once nothing waits, the same code answers -1.
        JSONObject awaiting = event("successionLoginInterface", "{\"successionId\":\"" + id + "\",\"successionCode\":\"Kraken55\"}", "successionLoginInterfaceResult");
        JSONObject login = call("loginByQuoteWithActivationCode", "{\"activationCode\":\"SUMMER-01\"}");
        JSONObject nothingWaits = call("loginByQuoteWithActivationCode", "{\"activationCode\":\"SUMMER-01\"}");

        assertEquals(-3001, awaiting.getInt("code"));
        assertEquals(0, login.getInt("code"));
        assertEquals(userId, login.getJSONObject("userInfo").getString("userId"));
        assertEquals(-1, nothingWaits.getInt("code"));
    }

    @Test
    public void requestReleaseGuestReleasesTheGuestWhoMustLogOut() throws Exception {
        // No newGuest here: the test logs in whatever guest the device already has.
        String guest = call("guestLoginInterface", "{}").getJSONObject("userInfo").getString("userId");

        JSONObject released = call("requestReleaseGuest", "{}");
        // A second release with no new login in between answers -1002, and the next guest login
        // gets a different user id.
        JSONObject again = call("requestReleaseGuest", "{}");

        assertEquals(0, released.getInt("code"));
        assertTrue(released.getBoolean("needLogout"));
        assertEquals(-1002, again.getInt("code"));
        assertNotEquals(guest, call("guestLoginInterface", "{}").getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void queryCookieSwitchStatusInterfaceAnswersTheLoggedInUsersSwitch() throws Exception {
        // Logging out first makes the query run without a session, which answers -109800. A new
        // guest's switch then reads 0.
        call("requestLogout", "{}");
        JSONObject notLoggedIn = call("queryCookieSwitchStatusInterface", "{}");
        newGuest();

        JSONObject query = call("queryCookieSwitchStatusInterface", "{}");

        assertEquals(-109800, notLoggedIn.getInt("code"));
        assertEquals(0, query.getInt("code"));
        assertEquals(0, query.getInt("status"));
    }

    @Test
    public void modifyCookieSwitchStatusInterfaceTurnsTheSwitchOnAndOff() throws Exception {
        newGuest();

        // Setting status true reads back as 1, and false reads back as 0.
        assertEquals(0, call("modifyCookieSwitchStatusInterface", "{\"status\":true}").getInt("code"));
        int on = call("queryCookieSwitchStatusInterface", "{}").getInt("status");
        call("modifyCookieSwitchStatusInterface", "{\"status\":false}");
        int off = call("queryCookieSwitchStatusInterface", "{}").getInt("status");

        assertEquals(1, on);
        assertEquals(0, off);
    }

    @Test
    public void hasOpenFriendChainPermissionAsksForTheSessionsUser() throws Exception {
        newGuest();
        // A fresh guest gets code 0 with no permission. After logout, the same request answers
        // -1002.
        JSONObject permission = call("hasOpenFriendChainPermission", "{\"type\":6}");
        call("requestLogout", "{}");

        JSONObject loggedOut = call("hasOpenFriendChainPermission", "{\"type\":6}");

        assertEquals(0, permission.getInt("code"));
        assertFalse(permission.getBoolean("havePermission"));
        assertEquals(-1002, loggedOut.getInt("code"));
    }

    @Test
    public void showFriendChainIsNotInThisBuild() throws Exception {
        // The answer is -1 even without a login.
        JSONObject answer = call("showFriendChain", "{\"type\":6,\"needRoleInfo\":true}");

        assertEquals(-1, answer.getInt("code"));
    }

    @Test
    public void setupFacebookAutoEnabledIsDeprecatedAndOnlyLogged() {
        // No message comes back from the send. The only trace of the call is the SdkMonitor log
        // line.
        List<String> answers = GameConsole.send("{\"target\":\"setupFacebookAutoEnabled\",\"params\":{\"autoEnabled\":true}}");

        assertTrue(answers.isEmpty());
        assertTrue(SdkMonitor.getLogs().stream().anyMatch(log -> log.toString().contains("invoke deprecated method: setupFacebookAutoEnabled")));
    }

    @Test
    public void modifyAgeGateStatusInterfaceSetsWhatQueryAgeGateStatusInterfaceAnswers() throws Exception {
        // Neither modify line has a callbackId and neither is waited on. The status is read back
        // through sync, true then false.
        GameConsole.send("{\"target\":\"modifyAgeGateStatusInterface\",\"params\":{\"status\":true}}");
        Object passed = Bridge.sync("{\"target\":\"queryAgeGateStatusInterface\"}");
        GameConsole.send("{\"target\":\"modifyAgeGateStatusInterface\",\"params\":{\"status\":false}}");

        assertEquals(true, passed);
        assertEquals(false, Bridge.sync("{\"target\":\"queryAgeGateStatusInterface\"}"));
    }

    @Test
    public void judgeAgeGateInterfaceAnswersNoGateWhenNoneIsConfigured() throws Exception {
        // With no gate configured, windowType and limitAge are both -1. currentTimestamp still
        // comes back positive.
        JSONObject judge = call("judgeAgeGateInterface", "{}");

        assertEquals(-1, judge.getInt("windowType"));
        assertEquals(-1, judge.getInt("limitAge"));
        assertTrue(judge.getLong("currentTimestamp") > 0);
    }
}
