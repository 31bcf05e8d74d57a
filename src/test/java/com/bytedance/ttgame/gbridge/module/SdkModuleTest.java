/*
 * Checks the SDK module's bridge targets against the libraries they feed and read. It covers init
 * answers, device and install ids from AppLog, permission prompts answered through device lines,
 * tracked events read back from AppLog.getEvents and monitor logs from SdkMonitor.getLogs. It also
 * covers battery, headset, brightness, language and switch settings read back with sync requests.
 * Each test only starts the game, with no register request sent first. Event and log lists are
 * read from their ends, so the assertions depend on the order of the sends.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;

import com.bytedance.apm.SdkMonitor;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.language.LanguageManager;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class SdkModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void initAnswersTheFirstRequestAndTheLaterOnes() throws Exception {
        // A first and a repeated init both answer code 0, each through its own callback id.
        JSONObject first = Bridge.answer("{\"target\":\"requestSDKInit\",\"callbackId\":\"1\"}");
        JSONObject second = Bridge.answer("{\"target\":\"requestSDKInit\",\"callbackId\":\"2\"}");

        assertEquals(0, first.getInt("code"));
        assertEquals(0, second.getInt("code"));
    }

    @Test
    public void theIdsAndTheChannelAreTheInstallsOwn() throws Exception {
        // The sync answers must equal AppLog's own ids; the channel is GooglePlay, and
        // checkProtocolVersion returns true.
        assertEquals(AppLog.getServerDeviceId(), Bridge.sync("{\"target\":\"requestDeviceId\"}"));
        assertEquals(AppLog.getInstallId(), Bridge.sync("{\"target\":\"requestInstallId\"}"));
        assertEquals("GooglePlay", Bridge.sync("{\"target\":\"getChannel\"}"));
        assertFalse(((String) Bridge.sync("{\"target\":\"getGSDKVersion\"}")).isEmpty());
        assertEquals(true, Bridge.sync("{\"target\":\"checkProtocolVersion\"}"));
    }

    @Test
    public void aPermissionIsAskedOfThePlayerAndHisAnswerReachesTheGame() throws Exception {
        // The request first yields a privacyResult event with verifyResult true; the player's
        // answer then comes in as a device line, and grant gives grantResults [0] while deny gives
        // [-1], the values of PackageManager's granted and denied constants.
        JSONObject privacy = Bridge.events("{\"target\":\"requestPermission\",\"params\":{\"permissions\":[\"android.permission.CAMERA\"]}}",
                "privacyResult", 1).get(0);
        JSONObject granted = Bridge.events("device {\"answer\":\"grant\"}", "requestPermissionsResult", 1).get(0);
        // The second request is sent without waiting for a privacy event, so only its permission
        // result is collected.
        GameConsole.send("{\"target\":\"requestPermission\",\"params\":{\"permissions\":[\"android.permission.RECORD_AUDIO\"]}}");
        JSONObject denied = Bridge.events("device {\"answer\":\"deny\"}", "requestPermissionsResult", 1).get(0);

        assertTrue(privacy.getBoolean("verifyResult"));
        assertEquals("[0]", granted.get("grantResults").toString());
        assertTrue(granted.getBoolean("isAllGranted"));
        assertEquals("[-1]", denied.get("grantResults").toString());
        assertFalse(denied.getBoolean("isAllGranted"));
    }

    @Test
    public void trackedEventsReachApplogAndMonitorEventsTheMonitor() throws Exception {
        GameConsole.send("{\"target\":\"requestTrackEvent\",\"params\":{\"eventName\":\"level_up\",\"eventParams\":{\"level\":3}}}");
        GameConsole.send("{\"target\":\"requestTrackSDKEvent\",\"params\":{\"eventName\":\"sdk_step\",\"eventParams\":{}}}");
        GameConsole.send("{\"target\":\"requestLaunchEvent\"}");
        GameConsole.send("{\"target\":\"requestSdkMonitorEvent\",\"params\":{\"data\":{\"event\":\"load\",\"category\":{\"scene\":\"menu\"},\"metric\":{\"ms\":12}}}}");
        GameConsole.send("{\"target\":\"requestGMLogEvent\",\"params\":{\"data\":{\"event\":\"fight\",\"metric\":{\"ms\":40},\"category\":{\"scene\":\"arena\"}}}}");

        // The three AppLog events are the last three in send order, and requestLaunchEvent is
        // logged as launch_event; the monitor event and the GM log are the last two SdkMonitor
        // logs, with the event field stored under name.
        List<JSONObject> events = AppLog.getEvents();
        assertEquals("level_up", events.get(events.size() - 3).getString("event"));
        assertEquals(3, events.get(events.size() - 3).getJSONObject("params").getInt("level"));
        assertEquals("sdk_step", events.get(events.size() - 2).getString("event"));
        assertEquals("launch_event", events.get(events.size() - 1).getString("event"));
        List<JSONObject> logs = SdkMonitor.getLogs();
        JSONObject log = logs.get(logs.size() - 2);
        assertEquals("load", log.getString("name"));
        assertEquals("menu", log.getJSONObject("category").getString("scene"));
        assertEquals(12, log.getJSONObject("metric").getInt("ms"));
        JSONObject gameLog = logs.get(logs.size() - 1);
        assertEquals("arena", gameLog.getJSONObject("category").getString("scene"));
        assertEquals(40, gameLog.getJSONObject("metric").getInt("ms"));
    }

    @Test
    public void batteryAndHeadsetChangesReachTheGameUntilUnregistered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The sticky battery broadcast is sent before the receivers register, as charging at level
        // 40 of scale 100, which isCharging and getBatteryLevel later read as true and 0.4.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        GameConsole.send("{\"target\":\"batteryRegisterReceiver\"}");
        GameConsole.send("{\"target\":\"headsetRegisterReceiver\"}");

        // Power disconnected makes the battery receiver report status false once the next device
        // line is sent; a headset plug with state 1 reports status true.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        JSONObject battery = Bridge.events("device {}", "batteryRegisterResult", 1).get(0);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        JSONObject headset = Bridge.events("device {}", "headsetRegisterResult", 1).get(0);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // After unregistering, the power-connected broadcast produces no messages on the final
        // device line.
        GameConsole.send("{\"target\":\"batteryUnregisterReciver\"}");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertFalse(battery.getBoolean("status"));
        assertTrue(headset.getBoolean("status"));
        assertEquals(true, Bridge.sync("{\"target\":\"isCharging\"}"));
        // Level 40 over scale 100 gives 0.4, compared within 1e-9.
        assertEquals(0.4, ((Number) Bridge.sync("{\"target\":\"getBatteryLevel\"}")).doubleValue(), 1e-9);
        assertEquals(true, Bridge.sync("{\"target\":\"isHeadsetPlugged\"}"));
        assertTrue(GameConsole.send("device {}").isEmpty());
    }

    @Test
    public void theGameSetsBrightnessLanguagePatchVersionAndSwitches() throws Exception {
        // Each setting is sent without a callback and then read back through a getter target or
        // through the library it sets, such as LanguageManager or the game SDK config service.
        GameConsole.send("{\"target\":\"setScreenBrightness\",\"params\":{\"brightness\":0.3}}");
        GameConsole.send("{\"target\":\"requestSetLanguage\",\"params\":{\"language\":\"ja\"}}");
        GameConsole.send("{\"target\":\"setGMPatchVersion\",\"params\":{\"version\":\"1.0.7\"}}");
        GameConsole.send("{\"target\":\"setDebug\",\"params\":{\"enable\":true}}");
        GameConsole.send("{\"target\":\"setBOEEnable\",\"params\":{\"enable\":true,\"boeHeader\":\"boe_a\"}}");
        GameConsole.send("{\"target\":\"setSandboxEnable\",\"params\":{\"enable\":true}}");

        assertEquals(0.3, ((Number) Bridge.sync("{\"target\":\"getScreenBrightness\"}")).doubleValue(), 1e-6);
        assertEquals("ja", LanguageManager.getCurrentLanguage());
        assertEquals("1.0.7", Rocket.getInstance().getComponent(IGameSdkConfigService.class).getGMPatchVersion());
        assertEquals(true, Bridge.sync("{\"target\":\"SdkIsDebugEnable\"}"));
        assertEquals(true, Bridge.sync("{\"target\":\"SdkIsBOEEnable\"}"));
        assertEquals(true, Bridge.sync("{\"target\":\"SdkIsSandboxEnable\"}"));
    }

    @Test
    public void theEmulatorCheckAnswersForThisDevice() throws Exception {
        // Under the test runtime, the device is not an emulator and the screen check returns 0;
        // setting the build hardware to goldfish then makes getScreenIsAnomalous return 1.
        JSONObject answer = Bridge.answer("{\"target\":\"requestIsEmulator\",\"callbackId\":\"3\"}");

        assertFalse(answer.getBoolean("isEmulator"));
        assertEquals(0, Bridge.sync("{\"target\":\"getScreenIsAnomalous\"}"));
        ShadowBuild.setHardware("goldfish");
        assertEquals(1, Bridge.sync("{\"target\":\"getScreenIsAnomalous\"}"));
    }
}
