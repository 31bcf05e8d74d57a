/*
 * Each test starts the game, inits the SDK and registers push, and all local notifications are
 * removed afterwards. The server settings allow three local notifications, set once for the class.
 * Tests schedule notifications through bridge targets and read the resulting alarms from the push
 * service's own AlarmManager, reached by reflection. Some tests then fire an alarm and read the
 * shown notification from the notification manager's shadow. Expected date-times are rebuilt with
 * Calendar in the default time zone and compared with the alarm triggers.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.push.PushService;
import com.bytedance.ttgame.module.push.api.IPushService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import app.optional.push.PushCore;
import app.optional.push.PushManager;
import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.server.AppSettings;

@RunWith(GameRunner.class)
public class PushModuleTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @BeforeClass
    public static void theServerLimitsLocalNotificationsToThree() {
        // Set before any test starts the game, so the limit of three is in force when the last
        // test fills it.
        AppSettings.put("GSDKPushSDK", "{\"localPushMaxCount\":3}");
    }

    @Before
    public void startThePushModule() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        GameConsole.send("{\"target\":\"registerPush\"}");
    }

    @After
    public void removeWhatWasScheduled() {
        // The service keeps its alarms across tests, so cancelling them here keeps onlyAlarm's
        // count of one true in the next test.
        GameConsole.send("{\"target\":\"localPushRemoveAllIdentifier\"}");
    }

    @Test
    public void registerPushAfterInitServesLocalPushAndTheRemotePushIsStarted() throws Exception {
        // After init the push config uses the overseas host.
        assertEquals(PushManager.Companion.getOVERSEA_HOST(), PushCore.getInstance().getConfig().host);
        JSONObject answer = answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"t\",\"body\":\"b\",\"timeInterval\":30},\"callbackId\":\"1\"}");
        // No identifier was given, so the answer's generated identifier is expected to have 36
        // characters.
        assertEquals(36, answer.getString("identifier").length());
    }

    @Test
    public void theAmericaRegionGetsTheOverseasPushHostToo() {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        int region = config.serverRegion;
        // serverRegion is changed only for the onInit call and restored in finally, so the shared
        // SdkConfig is unchanged for later tests even if onInit throws.
        config.serverRegion = 20;
        try {
            ((PushService) ModuleManager.INSTANCE.getService(IPushService.class)).onInit(context(), config);
        } finally {
            config.serverRegion = region;
        }
        assertEquals(PushManager.Companion.getOVERSEA_HOST(), PushCore.getInstance().getConfig().host);
    }

    @Test
    public void countdownOnceShowsTheNotificationWhenItsAlarmFires() throws Exception {
        // Read before sending, so the trigger must equal this plus 30 s (30000 ms). The exact
        // equality needs the clock not to move in between.
        long now = SystemClock.elapsedRealtime();
        JSONObject answer = answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"Energy full\",\"body\":\"Come back\",\"timeInterval\":30,\"identifier\":\"energy\"},\"callbackId\":\"1\"}");
        assertEquals("energy", answer.getString("identifier"));

        ScheduledAlarm alarm = onlyAlarm();
        // A countdown uses an elapsed-realtime wakeup alarm, and a one-shot has no repeat
        // interval.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(now + 30000, alarm.getTriggerAtMs());
        assertEquals(0, alarm.getIntervalMs());

        // Firing runs the alarm's operation, and settle lets the notification be posted before it
        // is read.
        alarms().fireAlarm(alarm);
        GameConsole.settle();
        Notification shown = onlyNotification();
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void timingOnceSchedulesTheAlarmAtTheDateAndTime() throws Exception {
        // Two days ahead keeps 20:30 in the future whatever the hour is now. The month sent is
        // Calendar's zero-based month plus 1.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 2);
        answer(String.format("{\"target\":\"localPushTimingOnce\",\"params\":{\"title\":\"Event\",\"body\":\"Starts now\","
                        + "\"year\":%d,\"month\":%d,\"day\":%d,\"hour\":20,\"minute\":30,\"second\":0,\"identifier\":\"event\"},\"callbackId\":\"1\"}",
                at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DATE)));

        ScheduledAlarm alarm = onlyAlarm();
        // A date and time give a wall-clock RTC_WAKEUP alarm.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Rebuilding the same day at 20:30:00.000 gives the exact expected trigger in local time.
        at.set(Calendar.HOUR_OF_DAY, 20);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
    }

    @Test
    public void countdownRepeatRepeatsAtItsIntervalAndStaysAfterFiring() throws Exception {
        long now = SystemClock.elapsedRealtime();
        answer("{\"target\":\"localPushCountdownRepeat\",\"params\":{\"title\":\"Chest\",\"body\":\"Open it\",\"timeInterval\":60,\"identifier\":\"chest\"},\"callbackId\":\"1\"}");

        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(now + 60000, alarm.getTriggerAtMs());
        // A repeat interval equals timeInterval: 60 s = 60000 ms.
        assertEquals(60000, alarm.getIntervalMs());
        alarms().fireAlarm(alarm);
        GameConsole.settle();
        assertEquals("Chest", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        // A repeating alarm stays scheduled after it fires.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void timingRepeatDayMovesATimeThatHasPassedToTomorrow() throws Exception {
        Calendar passed = Calendar.getInstance();
        // Ten minutes ago today has already passed, so the daily alarm must move to tomorrow.
        passed.add(Calendar.MINUTE, -10);
        answer(String.format("{\"target\":\"localPushTimingRepeatDay\",\"params\":{\"title\":\"Daily\",\"body\":\"Reward\","
                        + "\"hour\":%d,\"minute\":%d,\"second\":%d,\"identifier\":\"daily\"},\"callbackId\":\"1\"}",
                passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE), passed.get(Calendar.SECOND)));

        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(DAY, alarm.getIntervalMs());
        // Truncating to whole seconds and adding DAY gives tomorrow at the same time; for example,
        // 1,000,123 ms becomes 1,000,000 ms. The wide tolerance only bounds it, and the next two
        // assertions pin it: it is in the future and has the same hour, minute and second.
        long wanted = passed.getTimeInMillis() / 1000 * 1000 + DAY;
        assertEquals(wanted, alarm.getTriggerAtMs(), DAY - 1000);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(wantedTime(passed), wantedTime(at(alarm.getTriggerAtMs())));
    }

    @Test
    public void timingRepeatWeekSchedulesTheWeekdayWeekly() throws Exception {
        // The test expects weekday 7 at 18:00:00 to fall on a Saturday.
        answer("{\"target\":\"localPushTimingRepeatWeek\",\"params\":{\"title\":\"Raid\",\"body\":\"Saturday raid\","
                + "\"weekday\":7,\"hour\":18,\"minute\":0,\"second\":0,\"identifier\":\"raid\"},\"callbackId\":\"1\"}");

        ScheduledAlarm alarm = onlyAlarm();
        // The weekly interval is 7 * DAY = 604,800,000 ms.
        assertEquals(7 * DAY, alarm.getIntervalMs());
        Calendar first = at(alarm.getTriggerAtMs());
        assertEquals(Calendar.SATURDAY, first.get(Calendar.DAY_OF_WEEK));
        assertEquals(18, first.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void timingRepeatMonthSchedulesTheDayOfTheMonthAndRefusesADayTheMonthHasNot() throws Exception {
        answer("{\"target\":\"localPushTimingRepeatMonth\",\"params\":{\"title\":\"Pass\",\"body\":\"New season\","
                + "\"day\":1,\"hour\":9,\"minute\":0,\"second\":0,\"identifier\":\"pass\"},\"callbackId\":\"1\"}");
        ScheduledAlarm alarm = onlyAlarm();
        // The monthly interval is a fixed 30 days: 30 * DAY = 2,592,000,000 ms.
        assertEquals(2592000000L, alarm.getIntervalMs());
        assertEquals(1, at(alarm.getTriggerAtMs()).get(Calendar.DAY_OF_MONTH));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // April has 30 days, so month 4 with day 31 is refused. The reply carries an error field,
        // and only the first alarm stays scheduled.
        List<String> april31 = GameConsole.send("{\"target\":\"localPushTimingRepeatMonth\",\"params\":{\"title\":\"x\",\"body\":\"y\","
                + "\"month\":4,\"day\":31,\"hour\":9,\"identifier\":\"bad\"},\"callbackId\":\"2\"}");
        assertTrue(new JSONObject(april31.get(0)).has("error"));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void removeIdentifierCancelsItsAlarmAndIgnoresAnUnknownOne() throws Exception {
        answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":30,\"identifier\":\"keep\"},\"callbackId\":\"1\"}");
        answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":40,\"identifier\":\"drop\"},\"callbackId\":\"2\"}");

        // Removing answers nothing, whether the identifier existed or not.
        assertTrue(GameConsole.send("{\"target\":\"localPushRemoveIdentifier\",\"params\":{\"identifier\":\"drop\"}}").isEmpty());
        assertTrue(GameConsole.send("{\"target\":\"localPushRemoveIdentifier\",\"params\":{\"identifier\":\"never-scheduled\"}}").isEmpty());
        // The remaining alarm's intent carries id keep, so drop was the one cancelled.
        assertEquals("keep", shadowOf(onlyAlarm().operation).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void removeAllIdentifierCancelsEveryAlarm() throws Exception {
        answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":30,\"identifier\":\"one\"},\"callbackId\":\"1\"}");
        answer("{\"target\":\"localPushCountdownRepeat\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":30,\"identifier\":\"two\"},\"callbackId\":\"2\"}");
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Cancels both the one-shot alarm and the repeating one.
        GameConsole.send("{\"target\":\"localPushRemoveAllIdentifier\"}");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void beyondTheLimitOfTheServerSettingsALocalNotificationIsRefusedWithCode1004() throws Exception {
        // Three notifications fill the server's limit.
        for (int i = 1; i <= 3; i++) {
            answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":30,\"identifier\":\"n" + i + "\"},\"callbackId\":\"" + i + "\"}");
        }
        JSONObject refused = answer("{\"target\":\"localPushCountdownOnce\",\"params\":{\"title\":\"a\",\"body\":\"b\",\"timeInterval\":30,\"identifier\":\"n4\"},\"callbackId\":\"4\"}");
        // The fourth is refused with code -1004 and a non-empty message, and no alarm is added for
        // it.
        assertEquals(-1004, refused.getInt("code"));
        assertFalse(refused.getString("message").isEmpty());
        assertEquals(3, alarms().getScheduledAlarms().size());
    }

    private static JSONObject answer(String line) throws Exception {
        List<String> out = GameConsole.send(line);
        // Each call here must answer synchronously with exactly one message, and the list is the
        // failure text.
        assertEquals(out.toString(), 1, out.size());
        return new JSONObject(out.get(0)).getJSONObject("data");
    }

    private static Context context() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    /**
     * The alarms of the push service's AlarmManager: the service keeps the one of the application
     * it first ran in (one a process in the game; Robolectric makes a new application a test).
     */
    private static ShadowAlarmManager alarms() {
        try {
            Object service = ModuleManager.INSTANCE.getService(IPushService.class);
            // Reads the private field by reflection; a missing field or denied access fails the
            // test as an AssertionError.
            Field alarmManager = service.getClass().getDeclaredField("mAlarmMgr");
            alarmManager.setAccessible(true);
            return shadowOf((AlarmManager) alarmManager.get(service));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ScheduledAlarm onlyAlarm() {
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    private static Notification onlyNotification() {
        // Unlike the alarms, notifications are read from the current context's notification
        // manager.
        List<Notification> shown = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /**
     * Uses the default time zone, as the expected times do.
     */
    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * No zero padding (for example 9:5:0), and both sides use this format, so only equality
     * matters.
     */
    private static String wantedTime(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
    }
}
