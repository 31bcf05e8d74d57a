/*
 * Stand-in for the maker's applog (com.ss.android.common.applog.AppLog), which is not served:
 * event tracking and device registration. Registration happens here, not on a server: the device
 * id and the install id are made on the first init of an install and kept in the app's
 * SharedPreferences, so every later init (a restart) finds the same ones. Events are sent nowhere:
 * they are kept in memory, in the order given, each with the custom header it was sent under and
 * the event host the game chose (requestSetDebugMode stores it in the preferences tt_game,
 * event_send_host; "" or none: the default host), where a run or a test can read them
 * (getEvents()), and each goes to the log (tag AppLog): its name and content.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AppLog {
    private static final String PREFS = "applog_stats";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context sContext;
    private static String sAppId;
    private static String sChannel;
    private static String sDeviceId;
    private static String sInstallId;
    private static String sSessionId;
    private static Bundle sCustomHeader = new Bundle();
    private static final List<JSONObject> sEvents = new ArrayList<>();

    private AppLog() {
    }

    /** Starts applog for the app: reads (or, on an install's first start, makes) the ids. */
    public static synchronized void init(Context context, String appId, String channel) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppId = appId;
        sChannel = channel;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sDeviceId = prefs.getString("device_id", null);
        sInstallId = prefs.getString("install_id", null);
        if (sDeviceId == null || sInstallId == null) {
            sDeviceId = newId();
            sInstallId = newId();
            prefs.edit().putString("device_id", sDeviceId).putString("install_id", sInstallId).apply();
        }
        sSessionId = UUID.randomUUID().toString();
    }

    public static synchronized boolean isInited() {
        return sContext != null;
    }

    public static synchronized String getServerDeviceId() {
        return sDeviceId;
    }

    public static synchronized String getInstallId() {
        return sInstallId;
    }

    public static synchronized String getAppId() {
        return sAppId;
    }

    public static synchronized String getChannel() {
        return sChannel;
    }

    public static synchronized String getSessionId() {
        return sSessionId;
    }

    /** The ids are made at init, so there is nothing to wait for. */
    public static void tryWaitDeviceInit() {
    }

    public static synchronized void setCustomHeader(Bundle header) {
        sCustomHeader = header != null ? new Bundle(header) : new Bundle();
    }

    public static synchronized Bundle getCustomHeader() {
        return new Bundle(sCustomHeader);
    }

    /**
     * Keeps the event: {"event": name, "params": {...}, "header": {...}, "session_id": ...,
     * "host": the event host}.
     */
    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? new JSONObject(params.toString()) : new JSONObject());
            JSONObject header = new JSONObject();
            for (String key : sCustomHeader.keySet()) {
                header.put(key, String.valueOf(sCustomHeader.get(key)));
            }
            record.put("header", header);
            record.put("session_id", sSessionId);
            record.put("host", sContext == null ? ""
                    : sContext.getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS).getString("event_send_host", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sEvents.add(record);
        Log.i("AppLog", "onEventV3 " + event + " " + record.optJSONObject("params") + " host=" + record.optString("host"));
    }

    /** The events given so far, oldest first. */
    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(sEvents);
    }

    private static String newId() {
        // a positive 18- or 19-digit number, the form of the server's ids
        return String.valueOf(1_000_000_000_000_000_000L + (RANDOM.nextLong() & 0x3fffffffffffffffL) % 8_000_000_000_000_000_000L);
    }
}
