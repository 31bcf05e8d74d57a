package g.optional.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.push.AlarmReceiver;
import com.bytedance.ttgame.module.push.PushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

/**
 * The local notifications of PushService: each one is an alarm that AlarmReceiver gets, and an
 * entry (JSON: id, title, text, time_interval, calendar, open_url, extra_str) under its identifier
 * in the SharedPreferences "tt_game_push", kept until it is removed or, for a one-off, until it
 * fires. The alarm's request code is the identifier's hash, so the same identifier replaces an
 * earlier alarm. The calendar helpers give the first trigger time (seconds, no milliseconds).
 */
public final class LocalNotifications {

    private LocalNotifications() {
    }

    /** Schedules on the elapsedRealtime clock; repeatInterval 0 fires once. */
    public static void scheduleElapsedRealtime(AlarmManager alarmManager, long triggerAtMillis, String identifier,
                                               String title, String body, long repeatInterval, PushInfo pushInfo) {
        schedule(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, identifier, title, body,
                repeatInterval, null, pushInfo);
    }

    /** Schedules on the wall clock (the calendar's time); repeatInterval 0 fires once. */
    public static void scheduleRtc(AlarmManager alarmManager, long triggerAtMillis, String identifier,
                                   String title, String body, long repeatInterval, Calendar calendar, PushInfo pushInfo) {
        schedule(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, identifier, title, body,
                repeatInterval, calendar, pushInfo);
    }

    /** How many local notifications are kept. */
    public static int count() {
        return prefs().getAll().size();
    }

    /** The kept local notifications, by identifier. */
    public static Map<String, ?> getAll() {
        return prefs().getAll();
    }

    /** The request code of an identifier's alarm. */
    public static int requestCode(String identifier) {
        return identifier.hashCode();
    }

    /** Forgets an identifier's entry. */
    public static void remove(String identifier) {
        prefs().edit().remove(identifier).apply();
    }

    /** A one-off at a date and time. */
    public static Calendar firstOneOff(Calendar calendar) {
        return whole(calendar);
    }

    /** A daily one: today at the given time. */
    public static Calendar firstDaily(Calendar calendar) {
        return whole(calendar);
    }

    /** A monthly one on a day of the month: this month's, or next month's when that has passed. */
    public static Calendar firstMonthlyByDay(Calendar calendar) {
        Calendar first = whole(calendar);
        if (!first.after(Calendar.getInstance())) {
            first.add(Calendar.MONTH, 1);
        }
        return first;
    }

    /**
     * A monthly one on a weekday of a week of the month: this month's, or next month's when that
     * has passed.
     */
    public static Calendar firstMonthlyByWeekday(Calendar calendar) {
        Calendar first = whole(calendar);
        if (!first.after(Calendar.getInstance())) {
            int week = first.get(Calendar.WEEK_OF_MONTH);
            int weekday = first.get(Calendar.DAY_OF_WEEK);
            first.set(Calendar.DAY_OF_MONTH, 1);
            first.add(Calendar.MONTH, 1);
            first.set(Calendar.WEEK_OF_MONTH, week);
            first.set(Calendar.DAY_OF_WEEK, weekday);
        }
        return first;
    }

    private static Calendar whole(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.MILLISECOND, 0);
        copy.getTimeInMillis();
        return copy;
    }

    private static void schedule(AlarmManager alarmManager, int type, long triggerAtMillis, String identifier,
                                 String title, String body, long repeatInterval, Calendar calendar, PushInfo pushInfo) {
        Context context = context();
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(PushService.KEY_ID, identifier);
        intent.putExtra(PushService.KEY_TITLE, title);
        intent.putExtra(PushService.KEY_BODY, body);
        intent.putExtra(PushService.KEY_TIME_INTERVAL, repeatInterval);
        intent.putExtra(PushService.KEY_OPEN_URL, pushInfo.getOpenUrl());
        intent.putExtra(PushService.KEY_EXTRA_STR, pushInfo.getExtraStr());
        // No flag beyond FLAG_UPDATE_CURRENT: PushService finds the alarm again with the request code,
        // the receiver and FLAG_NO_CREATE only, and a PendingIntent made with other flags is not found.
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode(identifier), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (repeatInterval == 0) {
            alarmManager.set(type, triggerAtMillis, operation);
        } else {
            alarmManager.setRepeating(type, triggerAtMillis, repeatInterval, operation);
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put(PushService.KEY_ID, identifier);
            entry.put(PushService.KEY_TITLE, title);
            entry.put(PushService.KEY_BODY, body);
            entry.put(PushService.KEY_TIME_INTERVAL, repeatInterval);
            if (calendar != null) {
                entry.put(PushService.KEY_CALENDAR, calendar.getTimeInMillis());
            }
            entry.put(PushService.KEY_OPEN_URL, pushInfo.getOpenUrl());
            entry.put(PushService.KEY_EXTRA_STR, pushInfo.getExtraStr());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString(identifier, entry.toString()).apply();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PushService.PUSH_SP_NAME, Context.MODE_PRIVATE);
    }

    private static Context context() {
        return ModuleManager.INSTANCE.getAppContext();
    }
}
