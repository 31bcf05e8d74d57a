package app.optional.push;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import app.main.Result;
import app.main.Tracker;
import app.main.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the SDK common request parameters.
 */
public class CommonParams implements Tracker.Listener<Result> {
    /**
     * Appends the SDK common parameters to the given url.
     */
    public String addCommonParams(String this_url, boolean isSSl) {
        return UrlUtils.appendCommonParams(this_url, isSSl, buildCommonParams());
    }

    /**
     * Returns the url unchanged; subclasses may override.
     */
    public String processUrl(String this_url, boolean isSSl, Object... action) {
        // The action arguments are ignored here.
        return this_url;
    }

    /**
     * 把通用参数放进map
     */
    public void putCommonParams(Map<String, String> commonParamsMap, boolean isSlam) {
        commonParamsMap.putAll(buildCommonParams());
        // Runs after putAll, so any key NetUtil also writes replaces the SDK value.
        NetUtil.putCommonParams(commonParamsMap, isSlam);
    }

    /**
     * Waits for the AppLog device initialisation.
     */
    public void waitForDeviceInit() {
        AppLog.tryWaitDeviceInit();
    }

    @Override
    public void onError(String k, Throwable e, long elapsed, Result arg) {

    }

    @Override
    public void onSuccess(String k, long elapsed, Result result) {

    }

    /**
     * Builds the SDK version and app id parameters.
     *
     * @return common params
     */
    private HashMap<String, String> buildCommonParams() {
        // A new map on every call, so callers may change it without affecting later requests.
        HashMap<String, String> commonParams = new HashMap<>();

        // FLAVOR is "i18n", so this is false and sdk_app_id becomes "1782"; only a flavor starting
        // with "cn" selects 1781.
        boolean isCn = PushBuildInfo.FLAVOR.startsWith("cn");

        if (isCn) {
            commonParams.put("sdk_version", PushBuildInfo.SDK_VERSION);
            commonParams.put("sdk_app_id", String.valueOf(1781));
        } else {
            commonParams.put("sdk_version", PushBuildInfo.SDK_VERSION);
            commonParams.put("sdk_app_id", String.valueOf(1782));
        }
        return commonParams;
    }
}
