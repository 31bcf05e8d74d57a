// Stand-in for the maker's passport (account) SDK, which is not in the repo: the outcome of binding the device's guest, with the passport's answer.
package account.tt_sdk_account;

import org.json.JSONObject;

public class BindVisitorResult extends BaseResult {
    public JSONObject result;

    public BindVisitorResult(boolean success, int error) {
        super(success, error);
    }
}
