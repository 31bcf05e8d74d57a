/*
 * Sends a POST request to the bind-visitor-account endpoint and wraps the outcome in a
 * BindVisitorResult that carries the response JSON. The parse hooks fill a shared field, which
 * buildResult later copies into the result, so parsing has to happen before createResult.
 */
package account.tt_sdk_account;

import android.content.Context;

import org.json.JSONObject;

public class BindVisitorAccountApi extends BaseApiRequest {
    /**
     * Holds the JSON given to whichever parse hook ran last, or null if neither ran. It is
     * attached to the result whether the call succeeded or failed.
     */
    private JSONObject result;

    public BindVisitorAccountApi(Context context, Request request, BindCallback cb) {
        super(context, request, cb);
    }

    public static BindVisitorAccountApi bindVisitorAccount(Context context, BindCallback cb) {
        Request request = (new Request.RequestBuilder()).url(ApiUrls.urls.getBindVisitorAccount()).post();
        return new BindVisitorAccountApi(context, request, cb);
    }

    /**
     * errorResponse is read only on failure, so it must be non-null whenever success is false.
     */
    protected BindVisitorResult buildResult(boolean success, ErrorResponse errorResponse) {
        BindVisitorResult result = new BindVisitorResult(success, 10043);
        if (!success) {
            result.error = errorResponse.mError;
            result.errorMsg = errorResponse.mErrorMsg;
        }

        result.result = this.result;
        return result;
    }

    @Override
    protected void parseHeader(JSONObject jsonObject, JSONObject jsonObject1) throws Exception {
        // Stores the first argument and overwrites any body JSON stored earlier.
        this.result = jsonObject;
    }

    @Override
    protected void parseBody(JSONObject jsonObject, JSONObject jsonObject1) {
        // Stores the second argument and replaces whatever parseHeader stored if that hook ran
        // first.
        this.result = jsonObject1;
    }

    public void onSendEvent(BindVisitorResult result) {
        EventLogger.onEvent("passport_user_bind_visitor_account", null, null, result, apiCall);
    }

    @Override
    public void onSendEvent(BaseResult result) {
        // The cast holds because createResult in this class only builds BindVisitorResult.
        onSendEvent((BindVisitorResult) result);
    }

    @Override
    protected BaseResult createResult(boolean success, ErrorResponse error) {
        return this.buildResult(success, error);
    }
}
