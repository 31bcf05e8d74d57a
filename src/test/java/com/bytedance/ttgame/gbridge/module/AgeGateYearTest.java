package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The age gate that asks the year of birth on a wheel (window type 3, 18 years), as the cloud
 * configuration of the stand-in server sets it for this run.
 */
@RunWith(GameRunner.class)
public class AgeGateYearTest {

    @BeforeClass
    public static void ageGateConfigured() {
        System.setProperty("gsdk.standin.agegate.type", "3");
        System.setProperty("gsdk.standin.agegate.age", "18");
        System.setProperty("gsdk.standin.agegate.cd", "0");
    }

    @Before
    public void startGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        GameConsole.send("{\"target\":\"modifyAgeGateStatusInterface\",\"params\":{\"status\":false}}");
    }

    @Test
    public void ageGateInterfaceTakesTheYearOfBirthFromTheWheel() throws Exception {
        GameConsole.send("{\"target\":\"ageGateInterface\",\"callbackId\":\"gate\"}");
        GameConsole.send("tap tv_date_selector");
        GameConsole.send("pick 1990");
        GameConsole.send("tap btn_ok");

        JSONObject result = Bridge.events("tap btn_continue", "ageGateResult", 1).get(0);

        assertTrue(result.getBoolean("result"));
    }
}
