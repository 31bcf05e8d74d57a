/*
 * Builds the channel login's analytics events and sends each one by name through the main internal
 * service's sendLog. All parameters go through put, which uses putOpt, so a null value is left out
 * of the event instead of being sent. With no main service, the event is dropped.
 */
package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/** The channel login's analytics events (login start, success, failure, activation code). */
public class AppLogEventUtils {

    public static void sendLogin(String loginWay, String loginType) {
        JSONObject params = new JSONObject();
        put(params, "login_way", loginWay);
        put(params, "login_type", loginType);
        send("channel_login", params);
    }

    public static void loginSuccess(String loginWay, long duration) {
        JSONObject params = new JSONObject();
        put(params, "login_way", loginWay);
        put(params, "duration", duration);
        send("channel_login_success", params);
    }

    /**
     * This overload passes a null extra message, so extra_error_msg is left out of the event.
     */
    public static void loginFail(String loginWay, int code, String message, String logId) {
        loginFail(loginWay, code, message, null, logId);
    }

    public static void loginFail(String loginWay, int code, String message, String extraMessage, String logId) {
        JSONObject params = new JSONObject();
        put(params, "login_way", loginWay);
        put(params, "error_code", code);
        put(params, "error_msg", message);
        put(params, "extra_error_msg", extraMessage);
        put(params, "log_id", logId);
        send("channel_login_fail", params);
    }

    /**
     * Joins a code and message with a colon. For example, code -5000 and message "refused" give
     * "-5000:refused", and a null message gives "-5000:null".
     */
    public static String combineExtraMsg(int code, String message) {
        return code + ":" + message;
    }

    public static void reportActivationCodeStatus() {
        send("activation_code_show", new JSONObject());
    }

    /** result 1 when the code was accepted, 0 otherwise. */
    public static void reportActivationCodeResult(int result) {
        JSONObject params = new JSONObject();
        put(params, "result", result);
        send("activation_code_result", params);
    }

    /**
     * putOpt does nothing when the key or value is null and throws only for a non-finite number.
     * The checked exception is rethrown unchecked.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The service is looked up on each send, so an event sent before it is registered is lost.
     */
    private static void send(String event, JSONObject params) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (main != null) {
            main.sendLog(event, params);
        }
    }
}
