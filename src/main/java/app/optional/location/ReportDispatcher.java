package app.optional.location;

import org.json.JSONObject;

/**
 * The library's telemetry (bd_location_timeout, bd_location_geocode_error,
 * bd_location_sdk_locate): no monitor is attached to it here, so events go to the library's log.
 */
public class ReportDispatcher {

    public static void report(String event, JSONObject extras, JSONObject metrics) {
        LocationLogger.info("report " + event + " " + extras + " " + metrics);
    }
}
