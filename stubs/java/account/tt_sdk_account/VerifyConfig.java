// Stand-in for the maker's captcha SDK (BdTuring), which is not in the repo: what a captcha is shown with (app, device, region) and the challenge it answers.
package account.tt_sdk_account;

import android.content.Context;

public class VerifyConfig {
    public enum RegionType {
        REGION_CHINA, REGION_SINGAPOER, REGION_USA_EAST
    }

    String appId;
    String appName;
    String appVersion;
    String language;
    String channel;
    String deviceId;
    String installId;
    RegionType regionType;
    Context context;
    int challengeCode;

    public void setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    public int getChallengeCode() {
        return challengeCode;
    }

    public static class Builder {
        private final VerifyConfig config = new VerifyConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder language(String language) {
            config.language = language;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder installId(String installId) {
            config.installId = installId;
            return this;
        }

        public Builder regionType(RegionType regionType) {
            config.regionType = regionType;
            return this;
        }

        public VerifyConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
