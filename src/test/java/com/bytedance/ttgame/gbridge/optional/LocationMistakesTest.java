package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.Device;
import standin.console.GameConsole;
import standin.console.GameRunner;

/** Mistakes the location code checks (neither reaches the location library). */
@RunWith(GameRunner.class)
public class LocationMistakesTest {

    @Test
    public void currentLocationFailsWhenThePlayerDeniesThePermission() throws Exception {
        LocationGame.start();
        Device.apply("{\"permission\":\"deny\"}");
        GameConsole.send("{\"target\":\"requestAndUpdateCurrentLocation\",\"callbackId\":\"2\"}");
        assertEquals(-211001, LocationGame.answer(Device.apply("{\"answer\":\"deny\"}"), "2").getInt("code"));
    }

    @Test
    public void deletingAPoiThatDoesNotExistFails() throws Exception {
        LocationGame.start();
        LocationGame.login();
        assertEquals(-211009, LocationGame.answer(
                GameConsole.send(LocationGame.delete("nowhere", "3")), "3").getInt("code"));
    }
}
