// Stand-in for the maker's passport (account) SDK, which is not in the repo: where it reports its events.
package account.tt_sdk_account;

import org.json.JSONObject;

public interface AccountMonitor {
    void onEvent(String event, JSONObject params);

    void setAppLogInfo(long deviceId, String device);
}
