/*
 * Reports three points for a logged-in player, moving the device between reports so each point
 * takes the device's current location. It then queries near the tower and checks the filtered
 * result, nearest first.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.Device;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class LocationNearPoiTest {

    @Test
    public void nearPoisComeNearestFirstWithinTheDistanceAndFilters() throws Exception {
        LocationGame.start();
        LocationGame.login();
        LocationGame.play(LocationGame.report("tower", "{\"kind\":\"sight\"}"));
        // tower is stored at the tower, while louvre and bakery are both reported after the move,
        // so both sit at the Louvre coordinates.
        Device.apply("{\"location\":" + LocationGame.LOUVRE + "}");
        LocationGame.play(LocationGame.report("louvre", "{\"kind\":\"sight\"}"));
        LocationGame.play(LocationGame.report("bakery", "{\"kind\":\"shop\"}"));
        Device.apply("{\"location\":" + LocationGame.TOWER + "}");
        // filters is a JSON array encoded as a string inside params, and kind = sight drops
        // bakery, leaving two points.
        JSONObject result = LocationGame.event(LocationGame.play("{\"target\":\"requestGetNearPoiData\",\"params\":"
                + "{\"data\":{\"dataSet\":\"paris\",\"minDistance\":0,\"maxDistance\":5000,\"num\":5,"
                + "\"filters\":\"[{\\\"key\\\":\\\"kind\\\",\\\"value\\\":\\\"sight\\\",\\\"op\\\":\\\"=\\\"}]\"}}}"),
                "requestGetPoiDataResult");
        assertEquals(0, result.getInt("code"));
        JSONArray points = result.getJSONObject("data").getJSONArray("points");
        assertEquals(2, points.length());
        assertEquals("tower", points.getJSONObject(0).getString("primaryKey"));
        assertEquals("louvre", points.getJSONObject(1).getString("primaryKey"));
        // About 3150 m separates the two coordinate pairs, within a 100 m tolerance.
        assertEquals(3150, points.getJSONObject(1).getDouble("distance"), 100);
    }
}
