package g.optional.mediaupload;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Reports a failed media call: logged, and counted by the monitor (MediaMonitor) as a failure of
 * the whole chain with its code and message.
 */
public class FailureReport {

    public static void report(int code, String message) {
        Timber.tag("{gsdk_mediaupload}").w("failed: %d, %s", code, message);
        JSONObject attachInfo = new JSONObject();
        try {
            attachInfo.put("error_code", code);
            attachInfo.put("error_msg", message);
        } catch (JSONException e) {
            // put fails only for a non-finite number
        }
        MediaMonitor.monitorStatus("gsdk_mediaupload_status_all", 1, attachInfo);
    }
}
