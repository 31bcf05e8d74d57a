/*
 * Tests drive the Adjust module over GameConsole and check what it passes to Adjust, the AppLog
 * event log, Firebase Analytics and Firebase Remote Config. Setup registers the module after SDK
 * init and installs the remote config defaults welcome=Hello and max_lives=5, which the remote
 * config tests read back. Analytics checks search Firebase's recorded events from newest to oldest
 * through lastLogged, so earlier events with the same name do not interfere.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.server.AppSettings;

@RunWith(GameRunner.class)
public class AdjustModuleTest {

    @Before
    public void startTheAdjustModule() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        GameConsole.send("{\"target\":\"registerAdjust\"}");
        GameConsole.send("{\"target\":\"setFirebaseRemoteConfigDefaults\",\"params\":{\"defaultConfig\":"
                + "{\"welcome\":\"Hello\",\"max_lives\":5}}}");
    }

    @Test
    public void theSdkStartsAdjustAndReportsItsAdidToTheEventLog() throws Exception {
        // The SDK starts Adjust during setup, so a 32-character adid is already available here.
        String adid = Adjust.getAdid();
        assertEquals(32, adid.length());
        // Advancing the main looper by three seconds of fake time lets the queued adjust_info
        // report reach AppLog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppLog.getEvents().stream().anyMatch(event -> "adjust_info".equals(event.optString("event"))
                && adid.equals(event.optJSONObject("params").optString("adid"))));
    }

    @Test
    public void sendAnalyticsEventLogsTheEventAndDropsOneWithANonNumericValue() {
        // The integer level is logged as the string "5", while the decimal value is logged as a
        // float.
        GameConsole.send("{\"target\":\"sendAnalyticsEvent\",\"params\":{\"event\":\"level_up\",\"params\":{\"level\":5,\"value\":1.5}}}");
        Bundle logged = lastLogged("level_up");
        assertEquals("5", logged.getString("level"));
        assertEquals(1.5f, logged.getFloat("value"), 0f);

        // A non-numeric value makes the module drop the whole event instead of logging it.
        GameConsole.send("{\"target\":\"sendAnalyticsEvent\",\"params\":{\"event\":\"bad_value\",\"params\":{\"value\":\"lots\"}}}");
        assertFalse(FirebaseAnalytics.getLoggedEvents().stream().anyMatch(event -> event.first.equals("bad_value")));
    }

    @Test
    public void sendPayAnalyticsEventLogsTheValueTimesTheServersCoefficient() {
        GameConsole.send("{\"target\":\"sendPayAnalyticsEvent\",\"params\":{\"event\":\"purchase\",\"value\":9.99,\"currency\":\"USD\"}}");
        Bundle logged = lastLogged("purchase");
        // The test expects a server coefficient of 0.5, so 9.99 is logged as about 4.995, checked
        // to within 0.0001.
        assertEquals(9.99f * 0.5f, logged.getFloat(FirebaseAnalytics.Param.VALUE), 0.0001f);
        assertEquals("USD", logged.getString(FirebaseAnalytics.Param.CURRENCY));
    }

    @Test
    public void aServerSettingWithACommaInItsTextKeepsTheCoefficient() {
        // A server setting whose text contains a comma must not disturb how the coefficient is
        // read, so a value of 2 still logs as 1. The finally block clears the setting so that
        // later tests see the plain server settings.
        AppSettings.put("welcome_text", "\"Hello, player\"");
        try {
            GameConsole.send("{\"target\":\"sendPayAnalyticsEvent\",\"params\":{\"event\":\"purchase\",\"value\":2,\"currency\":\"USD\"}}");
            assertEquals(1f, lastLogged("purchase").getFloat(FirebaseAnalytics.Param.VALUE), 0.0001f);
        } finally {
            AppSettings.put("welcome_text", null);
        }
    }

    @Test
    public void setFirebaseRemoteConfigDefaultsReplacesTheDefaults() {
        // New defaults replace the old set instead of merging with it. max_lives existed only in
        // the setup defaults, so it now reads 0.
        GameConsole.send("{\"target\":\"setFirebaseRemoteConfigDefaults\",\"params\":{\"defaultConfig\":{\"welcome\":\"Hi again\"}}}");
        assertEquals("{\"value\":\"Hi again\"}", sync("getFirebaseRemoteConfigStringValueForKey", "welcome"));
        assertEquals("{\"value\":0}", sync("getFirebaseRemoteConfigLongValueForKey", "max_lives"));
    }

    @Test
    public void getFirebaseRemoteConfigStringValueForKeyAnswersTheDefaultOrEmpty() {
        assertEquals("{\"value\":\"Hello\"}", sync("getFirebaseRemoteConfigStringValueForKey", "welcome"));
        // An unknown key answers an empty string, not null.
        assertEquals("{\"value\":\"\"}", sync("getFirebaseRemoteConfigStringValueForKey", "no_such_key"));
    }

    /**
     * Builds a sync call with a single key param and returns the first line of the answer, its
     * value.
     */
    private static String sync(String target, String key) {
        return GameConsole.send("sync {\"target\":\"" + target + "\",\"params\":{\"key\":\"" + key + "\"}}").get(0);
    }

    /**
     * Walking backward makes the most recent event with that name win. When no event matches, it
     * throws an AssertionError that lists every logged event.
     */
    private static Bundle lastLogged(String name) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getLoggedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).first.equals(name)) {
                return events.get(i).second;
            }
        }
        throw new AssertionError(name + " not logged: " + events);
    }
}
