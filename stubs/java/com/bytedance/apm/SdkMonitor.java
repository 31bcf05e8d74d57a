/*
 * Stand-in for the maker's monitoring service (SDK monitor / APM), which is not served: it sends
 * nothing. Every log it is given is kept in memory, in the order given, as one JSON record
 * ({"type": ..., "name": ..., and the payloads}), where a run or a test can read them (getLogs()),
 * and goes to the log (tag SdkMonitor): its name and record.
 * It holds no sampling settings from a server, so every log type is switched on.
 */
package com.bytedance.apm;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SdkMonitor {
    private static String sHost;
    private static Map<String, String> sCommonParams = new HashMap<>();
    private static final List<JSONObject> sLogs = new ArrayList<>();

    private SdkMonitor() {
    }

    public static synchronized void init(Context context, String host, Map<String, String> commonParams) {
        sHost = host;
        sCommonParams = commonParams != null ? new HashMap<>(commonParams) : new HashMap<>();
    }

    public static synchronized void monitorEvent(String name, JSONObject category, JSONObject metric,
            JSONObject extra) {
        JSONObject record = record("event", name);
        put(record, "category", category);
        put(record, "metric", metric);
        put(record, "extra", extra);
        keep(record);
    }

    public static synchronized void monitorCommonLog(String logType, JSONObject log) {
        JSONObject record = record("common_log", logType);
        put(record, "log", log);
        keep(record);
    }

    public static synchronized void monitorApiError(long startTime, long duration, String url,
            String method, String msg, int errCode, JSONObject logInfo) {
        JSONObject record = record("api_error", url);
        request(record, startTime, duration, method, msg, errCode, logInfo);
        keep(record);
    }

    public static synchronized void monitorSLA(long startTime, long duration, String msg,
            String service, String url, int errCode, JSONObject logInfo) {
        JSONObject record = record("sla", url);
        request(record, startTime, duration, null, msg, errCode, logInfo);
        put(record, "service", service);
        keep(record);
    }

    public static boolean getLogTypeSwitch(String logType) {
        return true;
    }

    /** The logs given so far, oldest first. */
    public static synchronized List<JSONObject> getLogs() {
        return new ArrayList<>(sLogs);
    }

    private static void keep(JSONObject record) {
        sLogs.add(record);
        Log.i("SdkMonitor", record.optString("name") + " " + record);
    }

    private static JSONObject record(String type, String name) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "name", name);
        put(record, "host", sHost);
        put(record, "common", new JSONObject(sCommonParams));
        return record;
    }

    private static void request(JSONObject record, long startTime, long duration, String method,
            String msg, int errCode, JSONObject logInfo) {
        put(record, "start_time", startTime);
        put(record, "duration", duration);
        put(record, "method", method);
        put(record, "msg", msg);
        put(record, "err_code", errCode);
        put(record, "log_info", logInfo);
    }

    private static void put(JSONObject record, String key, Object value) {
        try {
            record.put(key, value instanceof JSONObject ? new JSONObject(value.toString()) : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
