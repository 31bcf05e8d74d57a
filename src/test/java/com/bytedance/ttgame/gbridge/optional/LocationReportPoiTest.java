/*
 * Reports a point keyed kiosk for a logged-in player and checks that the result code is 0. It then
 * checks that the server stored the point at the device's latitude with its properties.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class LocationReportPoiTest {

    @Test
    public void aReportedPoiIsKeptAtTheDevicesLocation() throws Exception {
        LocationGame.start();
        LocationGame.login();
        // The result comes as a requestReportPoiDataResult event, with no callbackId, so event()
        // finds it.
        assertEquals(0, LocationGame.event(LocationGame.play(LocationGame.report("kiosk", "{\"kind\":\"food\"}")),
                "requestReportPoiDataResult").getInt("code"));
        JSONObject kiosk = LocationGame.point("kiosk");
        assertEquals(48.8584, kiosk.getJSONObject("latLng").getDouble("latitude"), 1e-9);
        assertEquals("food", kiosk.getJSONObject("properties").getString("kind"));
    }
}
