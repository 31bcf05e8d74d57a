package com.bytedance.ttgame.channel.pay.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the pay monitors share: filling their reports.
 */
public class BaseMonitor {

    public static void add(JSONObject obj, String field, long value) {
        try {
            obj.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject obj, String field, String value) {
        try {
            obj.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * {"extra": {...}}; an empty object for a null input.
     */
    public static JSONObject generateFinalExtra(JSONObject tempExtra) {
        JSONObject extra = new JSONObject();
        try {
            if (tempExtra != null) {
                extra.put("extra", tempExtra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }
}
