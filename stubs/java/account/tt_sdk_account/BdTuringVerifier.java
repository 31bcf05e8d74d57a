// Stand-in for the maker's captcha SDK (BdTuring), which is not in the repo: the captcha dialog. There is no captcha server here: a challenge the configuration names
// (a known server code's challenge) counts as passed, one it does not name (-1) fails with code 1000.
package account.tt_sdk_account;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class BdTuringVerifier {
    private static final BdTuringVerifier INSTANCE = new BdTuringVerifier();
    private VerifyConfig config;

    public static BdTuringVerifier getInstance() {
        return INSTANCE;
    }

    public BdTuringVerifier init(VerifyConfig config) {
        this.config = config;
        return this;
    }

    public VerifyConfig getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, int type, VerifyCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("challenge_code", config.getChallengeCode());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (activity != null && config.getChallengeCode() > 0) {
            callback.onSuccess(0, result);
        } else {
            callback.onFail(1000, result);
        }
    }
}
