/*
 * Exposes local-notification scheduling to the bridge. Each annotated method turns the caller's
 * parameters into either a delay or a Calendar, passes them to the push service obtained from
 * ComponentsHelper, and reports the outcome through that call's GBridgeContext. Every schedule
 * method uses the same callback shape: a success result holds only "identifier", and a failure
 * result holds only "code" and "message". Calendar-based methods start from the current time and
 * overwrite only the fields they receive, so unspecified fields keep today's values.
 * getBridgeTunnel reports the tunnel string given at construction.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PushModule implements BaseModule {
    /**
     * Returned unchanged by getBridgeTunnel and fixed for the module's lifetime.
     */
    private final String mTunnel;

    private IApplicationProvider mGameApplication;

    private static final String TAG = "PushModule";
    /**
     * These keys serve both as bridge parameter names and as result JSON keys, so renaming one
     * changes the contract with the bridge caller.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_TIME_INTERVAL = "timeInterval";
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_WEEK = "week";
    private static final String KEY_WEEKDAY = "weekday";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_SECOND = "second";
    private static final String KEY_IDENTIFIER = "identifier";

    public PushModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    /**
     * Schedules a one-shot notification after timeInterval. The value is passed through untouched,
     * so its unit is whatever addLocalNotification expects. On success the identifier is sent back
     * as the service reports it.
     */
    @GBridgeMethod(callName = "localPushCountdownOnce")
    public void localPushCountdownOnce(@GBridgeParam(value = KEY_TITLE) String title,
                                       @GBridgeParam(value = KEY_BODY) String body,
                                       @GBridgeParam(value = KEY_TIME_INTERVAL) long timeInterval,
                                       @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                       @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushCountdownOnce");

        // The service is looked up on every call rather than cached, so each request uses whatever
        // component ComponentsHelper currently returns.
        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        // PushInfo is built from two empty strings for every request in this class, so no extra
        // payload travels with local notifications.
        service.addLocalNotification(title, body, timeInterval, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);

                // The success payload has no code key, so the caller distinguishes success from
                // failure by whether identifier or code is present.
                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                // The failure code and message come from the service unchanged; this module adds
                // no codes of its own.
                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });

    }

    /**
     * Schedules a one-shot notification at an absolute local date and time supplied field by
     * field.
     */
    @GBridgeMethod(callName = "localPushTimingOnce")
    public void localPushTimingOnce(@GBridgeParam(value = KEY_TITLE) String title,
                                    @GBridgeParam(value = KEY_BODY) String body,
                                    @GBridgeParam(value = KEY_YEAR) int year,
                                    @GBridgeParam(value = KEY_MONTH) int month,
                                    @GBridgeParam(value = KEY_DAY) int day,
                                    @GBridgeParam(value = KEY_HOUR) int hour,
                                    @GBridgeParam(value = KEY_MINUTE) int minute,
                                    @GBridgeParam(value = KEY_SECOND) int second,
                                    @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                    @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushTimingOnce");

        // getInstance starts at the current moment in the default time zone. Fields not set below,
        // such as milliseconds, keep their current values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so the caller's 1–12 value is shifted down by one: month
        // 3 becomes Calendar.MARCH, which is 2.
        calendar.set(Calendar.MONTH, month-1);
        // The calendar is lenient here, so out-of-range values roll over instead of failing; for
        // example, month 4 with day 31 resolves to 1 May.
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.addLocalNotification(title, body, calendar, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });
    }

    /**
     * Repeating counterpart of localPushCountdownOnce, with the same parameters and callback
     * reporting. How the interval repeats is decided by addRepeatLocalNotification.
     */
    @GBridgeMethod(callName = "localPushCountdownRepeat")
    public void localPushCountdownRepeat(@GBridgeParam(value = KEY_TITLE) String title,
                                         @GBridgeParam(value = KEY_BODY) String body,
                                         @GBridgeParam(value = KEY_TIME_INTERVAL) long timeInterval,
                                         @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                         @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushCountdownRepeat");

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.addRepeatLocalNotification(title, body, timeInterval, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });
    }

    /**
     * Daily repeat at a time of day. Only hour, minute and second are set, so the date part is
     * today's.
     */
    @GBridgeMethod(callName = "localPushTimingRepeatDay")
    public void localPushTimingRepeatDay(@GBridgeParam(value = KEY_TITLE) String title,
                                         @GBridgeParam(value = KEY_BODY) String body,
                                         @GBridgeParam(value = KEY_HOUR) int hour,
                                         @GBridgeParam(value = KEY_MINUTE) int minute,
                                         @GBridgeParam(value = KEY_SECOND) int second,
                                         @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                         @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushTimingRepeatDay");

        // For example, hour 20, minute 0, second 0 yields today at 20:00:00 local time even if
        // that moment has already passed. The calendar is passed on as is.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.addRepeatDayLocalNotification(title, body, calendar, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });

    }

    /**
     * Weekly repeat. The weekday value uses Calendar's numbering, where 1 is SUNDAY and 7 is
     * SATURDAY.
     */
    @GBridgeMethod(callName = "localPushTimingRepeatWeek")
    public void localPushTimingRepeatWeek(@GBridgeParam(value = KEY_TITLE) String title,
                                          @GBridgeParam(value = KEY_BODY) String body,
                                          @GBridgeParam(value = KEY_WEEKDAY) int weekday,
                                          @GBridgeParam(value = KEY_HOUR) int hour,
                                          @GBridgeParam(value = KEY_MINUTE) int minute,
                                          @GBridgeParam(value = KEY_SECOND) int second,
                                          @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                          @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushTimingRepeatWeek");

        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK resolves to that weekday within the current calendar week rather
        // than moving forward, so the resulting date can be earlier than today.
        calendar.set(Calendar.DAY_OF_WEEK, weekday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.addRepeatWeekLocalNotification(title, body, calendar, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });

    }

    /**
     * Monthly repeat in one of two modes, chosen by week: a fixed day of the month, or a weekday
     * within a numbered week of the month.
     */
    @GBridgeMethod(callName = "localPushTimingRepeatMonth")
    public void localPushTimingRepeatMonth(@GBridgeParam(value = KEY_TITLE) String title,
                                           @GBridgeParam(value = KEY_BODY) String body,
                                           @GBridgeParam(value = KEY_YEAR) int year,
                                           @GBridgeParam(value = KEY_MONTH) int month,
                                           @GBridgeParam(value = KEY_DAY) int day,
                                           @GBridgeParam(value = KEY_WEEK) int week,
                                           @GBridgeParam(value = KEY_WEEKDAY) int weekday,
                                           @GBridgeParam(value = KEY_HOUR) int hour,
                                           @GBridgeParam(value = KEY_MINUTE) int minute,
                                           @GBridgeParam(value = KEY_SECOND) int second,
                                           @GBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                           @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.v(TAG, "localPushTimingRepeatMonth");

        // Tells addRepeatMonthLocalNotification which mode the calendar encodes: 1 for day of
        // month, 2 for week plus weekday.
        int type;
        Calendar calendar = Calendar.getInstance();
        // Non-lenient, unlike the other methods. An invalid combination, such as month 2 with day
        // 30, makes a later time computation throw IllegalArgumentException instead of rolling
        // into March.
        calendar.setLenient(false);
        // Zero for year or month keeps the current value; for example, year 0, month 0, day 15
        // with week 0 targets the 15th of the current month.
        if (year != 0) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month != 0) {
            calendar.set(Calendar.MONTH, month-1);
        }
        // When week is 0, day is used. Any other week ignores day and combines week with weekday;
        // for example, week 2 and weekday 3 give the Tuesday of the month's second week as counted
        // by the calendar's locale.
        if (week == 0) {
            type = 1;
            calendar.set(Calendar.DATE, day);
        } else {
            type = 2;
            calendar.set(Calendar.WEEK_OF_MONTH, week);
            calendar.set(Calendar.DAY_OF_WEEK, weekday);
        }
        // The time of day is applied in both modes after the date fields, so it is independent of
        // the chosen type.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.addRepeatMonthLocalNotification(type, title, body, calendar, identifier, new PushInfo("", ""), new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                SdkLog.d(TAG, "onSuccess, identifier: " + identifier);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_IDENTIFIER, identifier);
                bridgeContext.callBackResult(callbackResult);
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);

                JSONObject callbackResult = new JSONObject();
                BaseModule.add(callbackResult, KEY_CODE, code);
                BaseModule.add(callbackResult, KEY_MESSAGE, message);
                bridgeContext.callBackResult(callbackResult);
            }
        });

    }

    /**
     * Cancels the notification scheduled under the given identifier. This call takes no
     * GBridgeContext, so nothing is reported back to the caller.
     */
    @GBridgeMethod(callName = "localPushRemoveIdentifier")
    public void localPushRemoveIdentifier(@GBridgeParam(value = KEY_IDENTIFIER) String identifier) {
        SdkLog.v(TAG, "localPushRemoveIdentifier");

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.removeLocalNotification(identifier);

    }

    /**
     * Clears all local notifications through the service; like the single removal, it sends no
     * result to the caller.
     */
    @GBridgeMethod(callName = "localPushRemoveAllIdentifier")
    public void localPushRemoveAllIdentifier() {
        SdkLog.v(TAG, "localPushRemoveAllIdentifier");

        IPushService service = ComponentsHelper.getComponent(IPushService.class);
        service.removeAllLocalNotification();
    }

    /**
     * Lets the bridge route calls to this module under the tunnel passed to the constructor.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
