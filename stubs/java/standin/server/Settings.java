/*
 * Part of the stand-in for the SDK's servers: the settings (cloud config) service,
 * GET /service/settings/v3/?caller_name=... on the gsdk hosts. It answers success with the
 * settings it holds for the caller named in the request (no caller_name: the app's own settings);
 * it holds none until a run or a test gives it some (put), so they are an empty object, and so is
 * vid_info.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Settings {
    private static final Map<String, JsonObject> SETTINGS = new ConcurrentHashMap<>();

    private Settings() {
    }

    /** Holds the settings answered to a caller_name ("" for requests that name none). */
    public static void put(String callerName, JsonObject settings) {
        SETTINGS.put(callerName == null ? "" : callerName, settings.deepCopy());
    }

    static void install() {
        StandInServer.on("GET", "/service/settings/v3/", request -> {
            String caller = request.query("caller_name");
            JsonObject settings = SETTINGS.get(caller == null ? "" : caller);
            JsonObject data = new JsonObject();
            data.add("settings", settings != null ? settings.deepCopy() : new JsonObject());
            data.add("vid_info", new JsonObject());
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "success");
            answer.add("data", data);
            return answer;
        });
    }
}
