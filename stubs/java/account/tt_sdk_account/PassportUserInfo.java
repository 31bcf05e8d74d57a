// Stand-in for the maker's passport (account) SDK, which is not in the repo: the passport user: its id, the platforms bound to it and the raw answer.
package account.tt_sdk_account;

import org.json.JSONObject;

import java.util.Map;

public class PassportUserInfo extends UserInfo {
    private long userId;
    private Map<String, BindInfo> bindMap;
    private JSONObject rawData;

    public PassportUserInfo() {
    }

    public PassportUserInfo(long userId, JSONObject rawData) {
        this.userId = userId;
        this.rawData = rawData;
    }

    public long getUserId() {
        return userId;
    }

    public Map<String, BindInfo> getBindMap() {
        return bindMap;
    }

    public JSONObject getRawData() {
        return rawData;
    }
}
