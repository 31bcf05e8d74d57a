package com.bytedance.ttgame.channel.pay.monitor;

import org.json.JSONObject;

/**
 * What the pay monitors share: filling their reports, as CreateOrderMonitor fills its own.
 */
public class BaseMonitor {

    public static void add(JSONObject obj, String field, long value) {
        CreateOrderMonitor.add(obj, field, value);
    }

    public static void add(JSONObject obj, String field, String value) {
        CreateOrderMonitor.add(obj, field, value);
    }

    /**
     * {"extra": {...}}; an empty object for a null input.
     */
    public static JSONObject generateFinalExtra(JSONObject tempExtra) {
        return CreateOrderMonitor.generateFinalExtra(tempExtra);
    }
}
