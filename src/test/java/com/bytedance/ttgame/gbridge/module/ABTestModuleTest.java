/*
 * Drives the AB-test bridge targets through Bridge.sync, after the game starts for each test. One
 * test registers an experiment with a default value and reads it back. The other reads a key that
 * was never registered.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class ABTestModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aRegisteredExperimentGetsItsValueFromTheServer() throws Exception {
        // The sync reply to a register line is the boolean true.
        assertEquals(true, Bridge.sync("{\"target\":\"requestRegisterExperiment\",\"params\":{\"data\":{\"key\":\"shop_layout\","
                + "\"description\":\"new shop\",\"ower\":\"growth\",\"defaultValue\":\"grid\"}}}"));

        // The value may still be empty right after registering. The loop lets pending work run
        // through settle() and asks again, for up to 30 s. If time runs out, the empty string
        // fails the assertion below.
        String value = "";
        long deadline = System.currentTimeMillis() + 30_000;
        while (value.isEmpty() && System.currentTimeMillis() < deadline) {
            GameConsole.settle();
            value = (String) Bridge.sync("{\"target\":\"requestGetExperiment\",\"params\":{\"key\":\"shop_layout\"}}");
        }
        assertEquals("grid", value);
    }

    @Test
    public void anExperimentNeverRegisteredIsEmpty() throws Exception {
        // An unregistered key answers an empty string, not an error, because Bridge.sync throws on
        // an error reply.
        assertEquals("", Bridge.sync("{\"target\":\"requestGetExperiment\",\"params\":{\"key\":\"no_such_test\"}}"));
    }
}
