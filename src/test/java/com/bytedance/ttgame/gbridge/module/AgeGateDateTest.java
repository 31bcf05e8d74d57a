/*
 * Sets the server's age-gate properties once for the class. Before each test it starts the game,
 * sends SDK init and resets the stored gate status to false, so a pass in one test can't carry
 * into the next. One test reads the gate with judgeAgeGateInterface. The other opens
 * ageGateInterface, drives its screens with tap and pick lines, and waits for the ageGateResult
 * event.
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
 * The age gate that asks the date of birth (window type 1, 13 years), as the cloud configuration of
 * the stand-in server sets it for this run: judgeAgeGateInterface, and ageGateInterface with the
 * player picking dates.
 */
@RunWith(GameRunner.class)
public class AgeGateDateTest {

    @BeforeClass
    public static void ageGateConfigured() {
        // BeforeClass runs before the first startGame, so the properties are set before the game
        // starts.
        System.setProperty("gsdk.standin.agegate.type", "1");
        System.setProperty("gsdk.standin.agegate.age", "13");
        System.setProperty("gsdk.standin.agegate.cd", "0");
    }

    @Before
    public void startGame() {
        GameConsole.startGame();
        // Init and the reset are sent without waiting for an answer.
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        GameConsole.send("{\"target\":\"modifyAgeGateStatusInterface\",\"params\":{\"status\":false}}");
    }

    @Test
    public void judgeAgeGateInterfaceAnswersTheConfiguredGate() throws Exception {
        // The answer carries the configured window type 1 and limit 13, and with cd 0 no cooling
        // period.
        JSONObject judge = Bridge.answer("{\"target\":\"judgeAgeGateInterface\",\"callbackId\":\"judge\"}");

        assertEquals(1, judge.getInt("windowType"));
        assertEquals(13, judge.getInt("limitAge"));
        assertFalse(judge.getBoolean("isInCoolingPeriod"));
    }

    @Test
    public void ageGateInterfaceLetsTheDateOfBirthBeEnteredAgainOnce() throws Exception {
        // The first date is under the 13-year limit, so continue leads to a screen whose exit lets
        // the date be picked again. The second, earlier date passes.
        GameConsole.send("{\"target\":\"ageGateInterface\",\"callbackId\":\"gate\"}");
        GameConsole.send("tap tv_date_selector");
        GameConsole.send("pick 2020-03-01");
        GameConsole.send("tap btn_continue");
        GameConsole.send("tap btn_exit");
        GameConsole.send("tap tv_date_selector");
        GameConsole.send("pick 1990-03-01");

        // Only the final continue goes through Bridge.events, because that tap must be the send
        // whose replies are watched for ageGateResult.
        JSONObject result = Bridge.events("tap btn_continue", "ageGateResult", 1).get(0);

        assertTrue(result.getBoolean("result"));
        // After the pass, the stored status reads back true.
        assertEquals(true, Bridge.sync("{\"target\":\"queryAgeGateStatusInterface\"}"));
    }
}
