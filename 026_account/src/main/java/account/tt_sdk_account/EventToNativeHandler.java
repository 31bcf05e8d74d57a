/*
 * Bridge handler that takes a JS message, parses its params as JSON and passes the event name,
 * plus the full object, to StatisticsReporter. It always returns null.
 */
package account.tt_sdk_account;

import org.json.JSONException;
import org.json.JSONObject;

public class EventToNativeHandler implements BridgeMethod {
    private String eventName = "bytedcert.eventToNative";

    public EventToNativeHandler() {

    }

    @Override
    public String handle(BridgeRequest bridgeRequest, BridgeMessage jsMessage) {
        try {
            JSONObject jsonObject = new JSONObject(jsMessage.params);
            // A missing event key yields an empty string, and the event is still reported.
            String event = jsonObject.optString("event");
            StatisticsReporter.onEvent(event, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String methodName() {
        return eventName;
    }


}
