/*
 * Starts the game with location registered and moves the device clock past the background upload
 * schedule. It then checks that the server received uploads and that the cached latest fix has the
 * device's latitude.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.bdlocation.client.BDLocationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.optional.location.LocationRegistry;
import standin.console.Device;
import standin.console.GameRunner;
import standin.server.Location;

@RunWith(GameRunner.class)
public class LocationBackgroundUploadTest {

    @Test
    public void theBackgroundLocationIsStoredAndUploadedOnItsSchedule() throws Exception {
        LocationGame.start();
        // The upload is scheduled after the delay; its first turn is skipped (not reported at start).
        Device.advance(BDLocationConfig.getUploadDelayTime() + 2 * BDLocationConfig.getUploadInterval() + 5000);
        assertTrue(Location.uploads().size() > 0);
        assertEquals(48.8584, LocationRegistry.getInstance().getCacheStore().getLocationCache()
                .getLatestLocation().getLatitude(), 1e-9);
    }
}
