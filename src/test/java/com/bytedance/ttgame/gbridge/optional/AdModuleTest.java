/*
 * Tests drive the ad bridge module through GameConsole as JSON messages. Async calls answer with a
 * list of outgoing messages, and calls prefixed "sync " answer with a single {"value":...} line.
 * Each test starts from a new game in which SDK init, ad registration and ad SDK initialization
 * have already run. Load and show calls are checked by the AdEvent messages they emit, read
 * through the two helpers at the end. Privacy calls are checked directly against the AppLovin and
 * Facebook settings they reach.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class AdModuleTest {

    /**
     * Order matters: the SDK init request comes before registerAd, which comes before
     * initializeAdSDK. The first message answering initializeAdSDK must report consentDialogState
     * 0.
     */
    @Before
    public void startTheAdModule() throws Exception {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        GameConsole.send("{\"target\":\"registerAd\"}");
        List<String> init = GameConsole.send("{\"target\":\"initializeAdSDK\",\"callbackId\":\"ad\"}");
        assertEquals(0, new JSONObject(init.get(0)).getJSONObject("data").getInt("consentDialogState"));
    }

    @Test
    public void initializeAdSDKAnswersTheConsentStateAndAFirstStartHasNoConsent() throws Exception {
        // Setup never set consent, so the sync query answers false. Comparing the raw text also
        // pins the exact JSON shape of the answer.
        assertEquals("{\"value\":false}", GameConsole.send("sync {\"target\":\"getHasUserConsent\"}").get(0));
    }

    @Test
    public void loadInterstitialAdReportsTheLoadAndNoFillForAnEmptyAdUnit() throws Exception {
        // onlyEvent fails unless the load produced exactly one message, an AdEvent, and it returns
        // that event's data.
        JSONObject loaded = onlyEvent(GameConsole.send("{\"target\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"a1b2c3d4e5f60718\"}}"));
        assertEquals("onInterstitialAdLoad", loaded.getString("type"));
        assertEquals("a1b2c3d4e5f60718", loaded.getString("unitId"));
        assertEquals(0, loaded.getInt("code"));

        // An empty unitId is the no-fill case, so the test expects code 204 instead of 0.
        JSONObject failed = onlyEvent(GameConsole.send("{\"target\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"\"}}"));
        assertEquals(204, failed.getInt("code"));
    }

    @Test
    public void isInterstitialAdReadyOnceLoaded() {
        // The failed load shows that a load attempt alone does not make the ad ready; only the
        // later successful load turns readiness to true.
        GameConsole.send("{\"target\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"\"}}");
        assertEquals("{\"value\":false}", GameConsole.send("sync {\"target\":\"isInterstitialAdReady\"}").get(0));
        GameConsole.send("{\"target\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"a1b2c3d4e5f60718\"}}");
        assertEquals("{\"value\":true}", GameConsole.send("sync {\"target\":\"isInterstitialAdReady\"}").get(0));
    }

    @Test
    public void showInterstitialAdDisplaysAndHidesItOnceAndNotAgain() throws Exception {
        GameConsole.send("{\"target\":\"loadInterstitialAd\",\"params\":{\"unitId\":\"a1b2c3d4e5f60718\"}}");
        // One show call yields both the display and the hide event, in that order, within the same
        // answer.
        List<String> shown = GameConsole.send("{\"target\":\"showInterstitialAd\",\"params\":{\"placement\":\"level_end\"}}");
        assertEquals(List.of("onInterstitialAdDisplay", "onInterstitialAdHide"), types(shown));

        // The first show uses up the interstitial, so a second show without a new load emits no
        // message at all.
        assertTrue(GameConsole.send("{\"target\":\"showInterstitialAd\",\"params\":{\"placement\":\"level_end\"}}").isEmpty());
    }

    @Test
    public void loadRewardedAdReportsTheLoad() throws Exception {
        JSONObject loaded = onlyEvent(GameConsole.send("{\"target\":\"loadRewardedAd\",\"params\":{\"unitId\":\"ffeeddccbbaa9988\"}}"));
        assertEquals("onRewardedAdLoad", loaded.getString("type"));
        assertEquals(0, loaded.getInt("code"));
    }

    @Test
    public void showRewardedAdPlaysItToTheRewardAndHidesIt() throws Exception {
        GameConsole.send("{\"target\":\"loadRewardedAd\",\"params\":{\"unitId\":\"8899aabbccddeeff\"}}");
        // The five event types must arrive in exactly this order from a single show call.
        List<String> shown = GameConsole.send("{\"target\":\"showRewardedAd\",\"params\":{\"placement\":\"shop\"}}");
        assertEquals(List.of("onRewardedAdDisplay", "onRewardedVideoStarted", "onRewardedVideoCompleted",
                "onRewardedAdReceivedReward", "onRewardedAdHide"), types(shown));
        // Showing consumes the rewarded ad, so it is no longer ready afterwards.
        assertEquals("{\"value\":false}", GameConsole.send("sync {\"target\":\"isRewardedAdReady\"}").get(0));
    }

    @Test
    public void setIsAgeRestrictedUserReachesAppLovin() {
        GameConsole.send("{\"target\":\"setIsAgeRestrictedUser\",\"params\":{\"isAgeRestrictedUser\":true}}");
        // The flag is read back from AppLovin's own privacy settings for the Robolectric
        // application context, not from the bridge.
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void setDoNotSellReachesAppLovin() {
        GameConsole.send("{\"target\":\"setDoNotSell\",\"params\":{\"doNotSell\":true}}");
        assertTrue(AppLovinPrivacySettings.isDoNotSell(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void setFBDataProcessingParamsSetsTheOptionsAndClearsThemWithoutOptions() {
        // A single LDU option is sent with country 1 and state 1000, and AdSettings must then
        // report that option and state 1000.
        GameConsole.send("{\"target\":\"setFBDataProcessingParams\",\"params\":{\"options\":[\"LDU\"],\"country\":1,\"state\":1000}}");
        assertArrayEquals(new String[]{"LDU"}, AdSettings.getDataProcessingOptions());
        assertEquals(1000, AdSettings.getDataProcessingState());

        // The same country and state are sent without an options key. The options are cleared to
        // an empty array, and the state no longer reads 1000.
        GameConsole.send("{\"target\":\"setFBDataProcessingParams\",\"params\":{\"country\":1,\"state\":1000}}");
        assertEquals(0, AdSettings.getDataProcessingOptions().length);
        assertFalse(AdSettings.getDataProcessingState() == 1000);
    }

    /**
     * The size assertion prints the whole message list when a call produced anything other than
     * exactly one message.
     */
    private static JSONObject onlyEvent(List<String> out) throws Exception {
        assertEquals(out.toString(), 1, out.size());
        JSONObject event = new JSONObject(out.get(0));
        assertEquals("AdEvent", event.getString("target"));
        return event.getJSONObject("data");
    }

    /**
     * Collects data.type from each message in arrival order, so whole event sequences can be
     * compared as lists.
     */
    private static List<String> types(List<String> out) throws Exception {
        List<String> types = new ArrayList<>();
        for (String message : out) {
            types.add(new JSONObject(message).getJSONObject("data").getString("type"));
        }
        return types;
    }
}
