// Stand-in for the maker's passport (account) SDK, which is not in the repo: the outcome of a passport request: success, error codes and texts, the user it returned.
package account.tt_sdk_account;

import org.json.JSONObject;

public class ErrorInfo {
    public final boolean success;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String errorTip;
    public String dataTip;
    public String confirmTip;
    public String logId;
    public JSONObject result;
    public PassportUserInfo userInfo;

    public ErrorInfo(boolean success, int error) {
        this.success = success;
        this.error = error;
    }
}
