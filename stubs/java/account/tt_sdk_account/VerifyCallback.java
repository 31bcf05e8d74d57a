// Stand-in for the maker's captcha SDK (BdTuring), which is not in the repo: the outcome of a captcha (0 passed).
package account.tt_sdk_account;

import org.json.JSONObject;

public interface VerifyCallback {
    void onSuccess(int code, JSONObject result);

    void onFail(int code, JSONObject result);
}
