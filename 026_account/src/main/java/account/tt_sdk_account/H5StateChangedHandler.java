/*
 * Applies page-reported state to the shared common parameters: the bridge message's params are
 * parsed as one JSON object, every top-level entry is turned into a string, and the resulting map
 * goes to CommonParams.updateCommonParams. handle returns null on every path. methodName gives the
 * event name the bridge routes on.
 */
package account.tt_sdk_account;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5StateChangedHandler implements BridgeMethod {

    private String eventName = "bytedcert.h5_state_changed";

    @Override
    public String handle(BridgeRequest request, BridgeMessage message) {
        try {
            // Invalid JSON throws here, so nothing is applied; the map is only passed on after the
            // whole loop has finished.
            JSONObject jo = new JSONObject(message.params);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keyItr = jo.keys();
            while (keyItr.hasNext()) {
                String key = keyItr.next();
                // Nested objects or arrays reach the map as their JSON text through toString.
                Object value = jo.opt(key);
                String valueStr = null;
                if (value!=null){
                    valueStr = value.toString();
                }
                map.put(key, valueStr);
            }
            CommonParams.updateCommonParams(map);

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
