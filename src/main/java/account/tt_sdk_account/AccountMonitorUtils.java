/*
 * Builds the JSON parts of a monitor event (a category with status, a metric with duration, an
 * extra with a user id or error details), and reportMonitor hands them to
 * IMainInternalService.monitorEvent. AccountLogger uses put too.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the account module's monitor events (status 0 success / 1 failure, duration, details). */
public class AccountMonitorUtils {

    public static void reportMonitor(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // A missing service drops the event silently.
        if (main != null) {
            main.monitorEvent(event, category, metric, extra);
        }
    }

    public static JSONObject categoryObject(int status) {
        return object("status", status);
    }

    public static JSONObject metricObject(long duration) {
        return object("duration", duration);
    }

    public static JSONObject successExtraObject(long userId) {
        return object("user_id", userId);
    }

    /**
     * failExtraObject(-1, null, "login") gives {"error_code":-1,"step":"login"}: the null message
     * is left out.
     */
    public static JSONObject failExtraObject(int errorCode, String errorMsg, String step) {
        JSONObject extra = object("error_code", errorCode);
        put(extra, "error_msg", errorMsg);
        put(extra, "step", step);
        return extra;
    }

    static JSONObject object(String key, Object value) {
        JSONObject json = new JSONObject();
        put(json, key, value);
        return json;
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            // putOpt skips a null key or value; a JSONException, such as for NaN, becomes an
            // unchecked IllegalArgumentException, so callers need no try block.
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
