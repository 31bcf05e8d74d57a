/*
 * Sends "gsdk_channel_login" monitor events, each built from three JSON objects (category, metric
 * and extra) and handed to the main internal service's monitorEvent. A success carries status 0,
 * the duration as its only metric, and the user id and open id as extras. A failure carries status
 * 1 and the error code in category, an empty metric, and the message and user id as extras.
 */
package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/** Monitor events of the channel login verify: success with its duration, failure with its code. */
public class MonitorRbiUtils {
    private static final String CHANNEL_LOGIN = "gsdk_channel_login";

    /**
     * The duration goes into metric, while the identifying values go into extra.
     */
    public static void channelLoginSuccessMonitor(long userId, String sdkOpenId, long duration) {
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            category.put("status", 0);
            metric.put("duration", duration);
            extra.put("user_id", userId);
            extra.put("sdk_open_id", sdkOpenId);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // occur with these constant keys and integral values, so the checked exception is
            // rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        monitor(category, metric, extra);
    }

    public static void channelLoginFailMonitor(int code, String message) {
        // Callers without a user id report it as 0.
        channelLoginFailMonitor(code, message, 0L);
    }

    public static void channelLoginFailMonitor(int code, String message, Long userId) {
        JSONObject category = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            category.put("status", 1);
            category.put("error_code", code);
            extra.put("error_msg", message);
            extra.put("user_id", userId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // A failure has no duration, so its metric object is sent empty.
        monitor(category, new JSONObject(), extra);
    }

    /**
     * The service is looked up on every call, and when it is absent the event is dropped without
     * an error.
     */
    private static void monitor(JSONObject category, JSONObject metric, JSONObject extra) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (main != null) {
            main.monitorEvent(CHANNEL_LOGIN, category, metric, extra);
        }
    }
}
