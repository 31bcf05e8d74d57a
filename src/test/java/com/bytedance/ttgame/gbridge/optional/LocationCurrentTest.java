/*
 * Asks for the current location with callback 1 and checks that the answer holds the device's
 * coordinates.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class LocationCurrentTest {

    @Test
    public void currentLocationIsWhereTheDeviceIs() throws Exception {
        LocationGame.start();
        JSONObject location = LocationGame.answer(LocationGame.play(
                "{\"target\":\"requestAndUpdateCurrentLocation\",\"callbackId\":\"1\"}"), "1");
        // The 1e-9 tolerance means the coordinates must come back unchanged.
        assertEquals(48.8584, location.getDouble("latitude"), 1e-9);
        assertEquals(2.2945, location.getDouble("longitude"), 1e-9);
    }
}
