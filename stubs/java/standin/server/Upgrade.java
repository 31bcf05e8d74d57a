/*
 * Part of the stand-in for the SDK's servers: the upgrade check, GET /gsdk/forceupdate/valid with
 * channel_id, app_id and version (the installed package's version). The server's latest package
 * is version 2.0.0, or what the system property gsdk.standin.upgrade.version says; it is forced
 * when gsdk.standin.upgrade.force is 1. A request from an older version gets it (its url and
 * backup url on the file host, /files/, of the host the request addressed); the latest version or
 * a newer one gets code 0 with no data (no upgrade).
 */
package standin.server;

import com.google.gson.JsonObject;

final class Upgrade {
    static final String VERSION = "gsdk.standin.upgrade.version";
    static final String FORCE = "gsdk.standin.upgrade.force";
    static final String PACKAGE_SIZE = "3145728";

    private Upgrade() {
    }

    static void install() {
        StandInServer.on("GET", "/gsdk/forceupdate/valid", request -> {
            String latest = System.getProperty(VERSION, "2.0.0");
            String version = request.query("version");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("message", "success");
            if (version != null && compare(version, latest) >= 0) {
                return answer;
            }
            String appId = request.query("app_id");
            String host = request.host() != null ? request.host() : "gsdk.primary.example";
            String file = Files.PREFIX + "app" + appId + "-" + latest + ".apk?size=" + PACKAGE_SIZE;
            int force = Integer.getInteger(FORCE, 0);
            JsonObject data = new JsonObject();
            data.addProperty("channelId", request.query("channel_id"));
            data.addProperty("forceUpdate", force);
            data.addProperty("forceUpdateType", force);
            data.addProperty("appId", appId);
            data.addProperty("updateId", appId + "-" + latest);
            data.addProperty("url", "https://" + host + file);
            data.addProperty("bakUrl", "https://" + host + file + "&mirror=1");
            data.addProperty("status", 1);
            data.addProperty("urlType", 0);
            data.addProperty("text", "Version " + latest + " is out. Upgrade now to keep playing with the latest content.");
            data.addProperty("version", latest);
            data.addProperty("minVersion", version);
            data.addProperty("maxVersion", latest);
            data.addProperty("useTaptap", 0);
            data.addProperty("openAntiHijack", false);
            answer.add("data", data);
            return answer;
        });
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
