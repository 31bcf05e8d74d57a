/*
 * Part of the stand-in for the SDK's servers: the settings (cloud config) service,
 * GET /service/settings/v3/?caller_name=... on the gsdk hosts. It answers success with the
 * settings of the caller: the app settings that AppSettings holds; vid_info is an empty object.
 */
package standin.server;

import com.google.gson.JsonObject;

final class Settings {

    private Settings() {
    }

    static void install() {
        StandInServer.on("GET", "/service/settings/v3/", request -> {
            JsonObject data = new JsonObject();
            data.add("settings", AppSettings.all());
            data.add("vid_info", new JsonObject());
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "success");
            answer.add("data", data);
            return answer;
        });
    }
}
