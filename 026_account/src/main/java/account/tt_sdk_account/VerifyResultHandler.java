/*
 * Handles the verify-result message by reading five fields from the message's JSON data and
 * passing them to request.onVerifyResult.
 */
package account.tt_sdk_account;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResultHandler implements BridgeMethod {
    @Override
    public String methodName() {
        return BridgeMethod.VERIFY_RESULT;
    }

    @Override
    public String handle(BridgeRequest request, BridgeMessage msg) {
        JSONObject object;
        int result = 0;
        String mode = null;
        String type = null;
        String token = null;
        String mobile = null;

        try {
            // If parsing throws, the trace is printed and the callback below still fires with
            // result 0 and null strings; keys absent from valid JSON give 0 or "" instead.
            object = new JSONObject(msg.data);
            result = object.optInt("result");
            mode = object.optString("mode");
            type = object.optString("type");
            token = object.optString("token");
            mobile = object.optString("mobile");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.onVerifyResult(result, mode, type, token, mobile);

        // The dispatcher ignores this value.
        return null;
    }
}
