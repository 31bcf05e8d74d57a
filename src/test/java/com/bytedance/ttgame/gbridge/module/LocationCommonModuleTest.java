/*
 * Checks that requestGetLocationByIp answers the country of the default locale, both its code and
 * its English display name under countryAsci. It also checks that requestGetLocation, a sync call,
 * answers an empty string until such a lookup has run, and afterwards a JSON string of the
 * location.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class LocationCommonModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void theIpAddressIsLocatedByTheServer() throws Exception {
        JSONObject location = Bridge.answer("{\"target\":\"requestGetLocationByIp\",\"callbackId\":\"1\"}");

        assertEquals(Locale.getDefault().getCountry(), location.getString("countryCode"));
        // The expected name comes from a locale with only the country set, so country US gives
        // "United States" in English.
        assertEquals(new Locale("", Locale.getDefault().getCountry()).getDisplayCountry(Locale.ENGLISH),
                location.getString("countryAsci"));
    }

    @Test
    public void theLocationIsTheLastOneFound() throws Exception {
        // Before any lookup the sync answer is the empty string, which is not JSON and must not be
        // parsed.
        assertEquals("", Bridge.sync("{\"target\":\"requestGetLocation\"}"));

        Bridge.answer("{\"target\":\"requestGetLocationByIp\",\"callbackId\":\"2\"}");
        // The location found by the lookup just above is what the sync call now returns as JSON
        // text.
        JSONObject location = new JSONObject((String) Bridge.sync("{\"target\":\"requestGetLocation\"}"));

        assertEquals(Locale.getDefault().getCountry(), location.getString("countryCode"));
    }
}
