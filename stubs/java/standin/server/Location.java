/*
 * Part of the stand-in for the SDK's servers: the location servers.
 * - The gsdk POI service (POST /gsdk/lbs/poi/report, /near, /delete, JSON bodies): it keeps the
 *   points reported, per app and data set (a point reported again under its key replaces the old
 *   one); a near query answers the points of the data set whose distance (metres, on the sphere)
 *   from the query's centre lies between its minDistance and maxDistance and whose properties pass
 *   its filters (key, value, op: =, !=, >, >=, <, <=, or eq, ne, gt, gte, lt, lte), nearest first,
 *   at most num; a delete removes the keys it names, and answers code 1 when none of them is held.
 *   Code 0 is success.
 * - The bdlocation server (location.primary.example): it takes the background uploads and GNSS
 *   reports (POST /location/upload/, /location/gnss/report/), keeps them as they came (their
 *   payload is encoded by the SDK and not read here), and holds no GNSS settings
 *   (GET /location/gnss/setting/ answers without data).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Location {
    private static final double EARTH_RADIUS = 6371008.8;
    private static final Map<String, Map<String, JsonObject>> POIS = new LinkedHashMap<>();
    private static final List<String> UPLOADS = new ArrayList<>();
    private static final List<String> GNSS_REPORTS = new ArrayList<>();

    private Location() {
    }

    static void install() {
        StandInServer.on("POST", "/gsdk/lbs/poi/report", Location::report);
        StandInServer.on("POST", "/gsdk/lbs/poi/near", Location::near);
        StandInServer.on("POST", "/gsdk/lbs/poi/delete", Location::delete);
        StandInServer.on("POST", "/location/upload/", request -> {
            synchronized (UPLOADS) {
                UPLOADS.add(request.body());
                System.err.println("stand-in location server: upload " + UPLOADS.size() + " ("
                        + request.body().length() + " bytes)");
            }
            return success();
        });
        StandInServer.on("POST", "/location/gnss/report/", request -> {
            synchronized (GNSS_REPORTS) {
                GNSS_REPORTS.add(request.body());
            }
            return success();
        });
        StandInServer.on("GET", "/location/gnss/setting/", request -> success());
    }

    /** The background uploads taken so far, as they came (bodies). */
    public static List<String> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }

    /** The points held for a data set of an app, as JSON. */
    public static synchronized List<String> points(String appId, String dataSet) {
        List<String> points = new ArrayList<>();
        Map<String, JsonObject> held = POIS.get(appId + "/" + dataSet);
        if (held != null) {
            for (JsonObject point : held.values()) {
                points.add(point.toString());
            }
        }
        return points;
    }

    private static synchronized Object report(StandInRequest request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonArray points = array(body, "points");
        if (string(body, "dataSet").isEmpty() || points.size() == 0) {
            return answer(2, "dataSet and points are required");
        }
        Map<String, JsonObject> held = POIS.computeIfAbsent(key(body), k -> new LinkedHashMap<>());
        for (JsonElement point : points) {
            JsonObject p = point.getAsJsonObject();
            held.put(string(p, "primaryKey"), p);
        }
        return success();
    }

    private static synchronized Object near(StandInRequest request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject centre = body.has("latLng") && body.get("latLng").isJsonObject()
                ? body.getAsJsonObject("latLng") : null;
        if (centre == null) {
            return answer(2, "latLng is required");
        }
        double lat = centre.get("latitude").getAsDouble();
        double lon = centre.get("longitude").getAsDouble();
        double min = number(body, "minDistance", 0);
        double max = number(body, "maxDistance", Double.MAX_VALUE);
        int num = (int) number(body, "num", 0);
        JsonArray filters = array(body, "filter");
        List<JsonObject> found = new ArrayList<>();
        Map<String, JsonObject> held = POIS.get(key(body));
        if (held != null) {
            for (JsonObject point : held.values()) {
                JsonObject latLng = point.getAsJsonObject("latLng");
                double distance = distance(lat, lon, latLng.get("latitude").getAsDouble(),
                        latLng.get("longitude").getAsDouble());
                if (distance < min || distance > max || !passes(point, filters)) {
                    continue;
                }
                JsonObject out = point.deepCopy();
                out.addProperty("distance", distance);
                found.add(out);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray points = new JsonArray();
        for (JsonObject point : found) {
            if (num > 0 && points.size() >= num) {
                break;
            }
            points.add(point);
        }
        JsonObject data = new JsonObject();
        data.add("points", points);
        data.addProperty("nextPageToken", "");
        JsonObject answer = success();
        answer.add("data", data);
        return answer;
    }

    private static synchronized Object delete(StandInRequest request) {
        JsonObject body = request.json().getAsJsonObject();
        Map<String, JsonObject> held = POIS.get(key(body));
        int removed = 0;
        for (JsonElement key : array(body, "primaryKeys")) {
            if (held != null && held.remove(key.getAsString()) != null) {
                removed++;
            }
        }
        if (removed == 0) {
            return answer(1, "poi not found");
        }
        return success();
    }

    private static boolean passes(JsonObject point, JsonArray filters) {
        JsonObject properties = point.has("properties") && point.get("properties").isJsonObject()
                ? point.getAsJsonObject("properties") : new JsonObject();
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            String value = string(properties, string(filter, "key"));
            String wanted = string(filter, "value");
            int compare;
            try {
                compare = Double.compare(Double.parseDouble(value), Double.parseDouble(wanted));
            } catch (NumberFormatException e) {
                compare = value.compareTo(wanted);
            }
            boolean ok;
            switch (string(filter, "op").toLowerCase()) {
                case "!=": case "ne": ok = compare != 0; break;
                case ">": case "gt": ok = compare > 0; break;
                case ">=": case "gte": ok = compare >= 0; break;
                case "<": case "lt": ok = compare < 0; break;
                case "<=": case "lte": ok = compare <= 0; break;
                default: ok = compare == 0; break;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** The great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String key(JsonObject body) {
        return string(body, "appId") + "/" + string(body, "dataSet");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(JsonObject object, String name, double fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject success() {
        return answer(0, "success");
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
