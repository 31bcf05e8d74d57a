/*
 * Part of the stand-in for the SDK's servers: the app's own settings, which the settings service
 * (Settings) answers to requests that name no caller_name (Adjust's settings, push's settings
 * fetch). It holds what it is told (put, from the tests; a key a JSON value as text); at start it
 * holds the Firebase purchase coefficient that Adjust reads ("firebase_coefficient": 0.5). Push's
 * "GSDKPushSDK" (localPushMaxCount) is not held unless it is put.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AppSettings {
    private static final JsonObject SETTINGS = new JsonObject();

    private AppSettings() {
    }

    static void install() {
        put("firebase_coefficient", "0.5");
    }

    /** Holds a setting: json is its value as JSON text; null forgets it. */
    public static synchronized void put(String key, String json) {
        if (json == null) {
            SETTINGS.remove(key);
        } else {
            SETTINGS.add(key, JsonParser.parseString(json));
        }
        Settings.put("", SETTINGS);
    }
}
