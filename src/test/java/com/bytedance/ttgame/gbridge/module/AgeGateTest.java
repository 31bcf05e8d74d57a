/*
 * Configures the server's plain age gate (type 2, age 18, cd 0) for the class. Before each test it
 * starts the game, sends SDK init and resets the stored gate status to false. Tests open
 * ageGateInterface and tap its buttons. result() sends the last tap through Bridge.events and
 * returns the data of the first ageGateResult event. The status read back with
 * queryAgeGateStatusInterface must match that result.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * ageGateInterface with the plain age gate (window type 2: "I am 18 or older" / "I am under 18"),
 * as the cloud configuration of the stand-in server sets it for this run, the player tapping the
 * dialogs.
 */
@RunWith(GameRunner.class)
public class AgeGateTest {

    @BeforeClass
    public static void ageGateConfigured() {
        System.setProperty("gsdk.standin.agegate.type", "2");
        System.setProperty("gsdk.standin.agegate.age", "18");
        System.setProperty("gsdk.standin.agegate.cd", "0");
    }

    @Before
    public void startGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        // The reset keeps a pass from an earlier test from deciding this test's status.
        GameConsole.send("{\"target\":\"modifyAgeGateStatusInterface\",\"params\":{\"status\":false}}");
    }

    private static JSONObject result(String tap) throws Exception {
        // Bridge.events watches only replies from its own send onward, so the tap that ends the
        // gate must be sent here, not before.
        return Bridge.events(tap, "ageGateResult", 1).get(0);
    }

    @Test
    public void ageGateInterfaceLetsAPlayerOfAgeIn() throws Exception {
        GameConsole.send("{\"target\":\"ageGateInterface\",\"callbackId\":\"gate\"}");

        // A single over-age tap ends the gate with true and stores a pass.
        JSONObject result = result("tap btn_over_age");

        assertTrue(result.getBoolean("result"));
        assertEquals(true, Bridge.sync("{\"target\":\"queryAgeGateStatusInterface\"}"));
    }

    @Test
    public void ageGateInterfaceKeepsAPlayerUnderAgeOutAfterASecondAnswer() throws Exception {
        GameConsole.send("{\"target\":\"ageGateInterface\",\"callbackId\":\"gate\"}");
        // The first under-age answer and exit lead to a second answer. Exiting after that ends the
        // gate with false.
        GameConsole.send("tap btn_below_age");
        GameConsole.send("tap btn_exit");
        GameConsole.send("tap btn_below_age");

        JSONObject result = result("tap btn_exit");

        assertFalse(result.getBoolean("result"));
        assertEquals(false, Bridge.sync("{\"target\":\"queryAgeGateStatusInterface\"}"));
    }
}
