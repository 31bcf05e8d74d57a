/*
 * Sends a POST request to the cancel endpoint with a type flag and reports only success or failure
 * as a CancelDoResult. Nothing from the response JSON is kept, because both parse hooks are empty.
 */
package account.tt_sdk_account;

import android.content.Context;

import org.json.JSONObject;

public class CancelDoApi extends BaseApiRequest {
    private CancelDoApi(Context context, Request request, CancelCallback cb) {
        super(context, request, cb);
    }

    public static CancelDoApi cancelDo(Context context, boolean operation, CancelCallback cb) {
        // The flag becomes a string, so cancelDo(ctx, true, cb) posts type=1 and false posts
        // type=0.
        Request request = (new Request.RequestBuilder()).url(ApiUrls.urls.getCancelDo()).parameter("type", operation ? "1" : "0").post();
        return new CancelDoApi(context, request, cb);
    }

    protected CancelDoResult buildResult(boolean success, ErrorResponse errorResponse) {
        CancelDoResult result = new CancelDoResult(success, 10008);
        // errorResponse is read only on failure, so it may be null when success is true.
        if (!success) {
            result.error = errorResponse.mError;
            result.errorMsg = errorResponse.mErrorMsg;
        }

        return result;
    }

    @Override
    protected void parseHeader(JSONObject jsonObject, JSONObject jsonObject1) throws Exception {
    }

    @Override
    protected void parseBody(JSONObject jsonObject, JSONObject jsonObject1) {
    }

    public void onSendEvent(CancelDoResult result) {
        EventLogger.onEvent("passport_cancel_do", null, null, result, apiCall);
    }

    @Override
    public void onSendEvent(BaseResult result) {
        // The cast holds because createResult here only returns a CancelDoResult.
        onSendEvent((CancelDoResult) result);
    }

    @Override
    protected BaseResult createResult(boolean success, ErrorResponse error) {
        return this.buildResult(success, error);
    }
}
