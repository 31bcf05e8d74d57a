/*
 * Gson model of a config reply: a message and a data block holding two loosely typed maps under
 * "vid_info" and "settings".
 */
package account.tt_sdk_account;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ConfigResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public ConfigData data;

    public static class ConfigData {
        @SerializedName("vid_info")
        public Map<String, Object> vidInfos;

        @SerializedName("settings")
        public Map<String, Object> settings;
    }

    public boolean isSuccess() {
        // The check is case-insensitive and tolerates null, so a missing message yields false.
        return "success".equalsIgnoreCase(message);
    }


}
