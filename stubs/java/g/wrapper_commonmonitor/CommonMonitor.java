/*
 * Stand-in for the maker's common monitor wrapper (obfuscated g.wrapper_commonmonitor.CommonMonitor),
 * which is not in the repo: it hands a monitor event to a monitoring back end. There is none here,
 * so the event goes nowhere (the callers send the same event to the SDK's monitor log service as well).
 */
package g.wrapper_commonmonitor;

import org.json.JSONObject;

public final class CommonMonitor {

    private CommonMonitor() {
    }

    public static void monitorEvent(String serviceName, JSONObject status, JSONObject metric, JSONObject extra) {
    }
}
