/*
 * Two tests drive the bridge into refusals and check the answer's code. The other two build a
 * LocationDispatcher on the main looper, seed it with a fresh fix from fix(), and count what
 * reaches a callback that records every location or exception in one list.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.client.LocationRequest;
import com.bytedance.bdlocation.service.QPSController;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.optional.location.LocationDispatcher;
import standin.console.Device;
import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * Mistakes the location code checks (neither reaches the location library), and requests of the
 * library's dispatcher (on the main looper) that must answer once, or not at all once stopped.
 */
@RunWith(GameRunner.class)
public class LocationMistakesTest {

    @Test
    public void currentLocationFailsWhenThePlayerDeniesThePermission() throws Exception {
        LocationGame.start();
        Device.apply("{\"permission\":\"deny\"}");
        GameConsole.send("{\"target\":\"requestAndUpdateCurrentLocation\",\"callbackId\":\"2\"}");
        // The answer for callback 2 only appears once the device answers the prompt with deny, so
        // it is read from Device.apply's messages, not from send.
        assertEquals(-211001, LocationGame.answer(Device.apply("{\"answer\":\"deny\"}"), "2").getInt("code"));
    }

    @Test
    public void deletingAPoiThatDoesNotExistFails() throws Exception {
        LocationGame.start();
        LocationGame.login();
        // Nothing was reported, so the key nowhere has no point, and the failure answers straight
        // from send.
        assertEquals(-211009, LocationGame.answer(
                GameConsole.send(LocationGame.delete("nowhere", "3")), "3").getInt("code"));
    }

    @Test
    public void aRequestRunAfterItsTimeoutWithAFreshFixAnswersOnce() throws Exception {
        LocationGame.start();
        LocationDispatcher dispatcher = new LocationDispatcher(new QPSController(), Looper.getMainLooper());
        // A fix stamped now lets a request with a 60000 ms max cache time be answered from the
        // cache.
        dispatcher.onLocationChanged(fix());
        List<Object> answers = new ArrayList<>();
        LocationOption option = new LocationOption();
        option.setMaxCacheTime(60000);
        // With a 100 ms timeout and the 200 ms sleep, the request is past its timeout when it
        // first runs, yet the cached fix is still within 60000 ms. Exactly one callback must
        // follow, not both a fix and an error.
        option.setLocationTimeOutMs(100);
        // the library reads the real clock: the request first runs after its timeout has passed
        Thread.sleep(200);
        dispatcher.startLocation(new LocationRequest(option, answerTo(answers)));
        Device.advance(1000);
        assertEquals(1, answers.size());
    }

    @Test
    public void aStoppedRequestAnswersNothingAfterMoreThan127Requests() throws Exception {
        LocationGame.start();
        LocationDispatcher dispatcher = new LocationDispatcher(new QPSController(), Looper.getMainLooper());
        dispatcher.onLocationChanged(fix());
        List<Object> answers = new ArrayList<>();
        // There are 128 pairs, one more than 127, and each request is stopped right after it is
        // started. After the one-second advance, no callback may have fired.
        for (int i = 0; i < 128; i++) {
            LocationOption option = new LocationOption();
            option.setMaxCacheTime(60000);
            dispatcher.stopLocation(dispatcher.startLocation(new LocationRequest(option, answerTo(answers))));
        }
        Device.advance(1000);
        assertEquals(0, answers.size());
    }

    /**
     * Uses the real wall clock so the fix counts as fresh against the max cache time.
     */
    private static BDLocation fix() {
        BDLocation fix = new BDLocation("gps", "Android");
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Fixes and errors go into the same list, so its size counts answers of either kind.
     */
    private static BDLocationClient.Callback answerTo(List<Object> answers) {
        return new BDLocationClient.Callback() {
            @Override
            public void onLocationChanged(BDLocation location) {
                answers.add(location);
            }

            @Override
            public void onError(BDLocationException exception) {
                answers.add(exception);
            }
        };
    }
}
