/*
 * Adds push SDK request parameters: addCommonParams appends the SDK version and app id to a URL
 * through UrlParams.appendParams, and putCommonParams puts the same pair into a caller's map and
 * then hands the map to NetUtil.putCommonParams. Each call builds a new map, so calls share no
 * state.
 */
package sdk.optional.push;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;

import sdk.main.NetworkHooks;
import sdk.main.RequestInfo;
import sdk.main.UrlParams;

import java.util.HashMap;
import java.util.Map;

public class PushCommonParams implements NetworkHooks.RequestHook<RequestInfo> {
    @Override
    public void onRequestSuccess(String url, long duration, RequestInfo info) {

    }

    @Override
    public void onRequestError(String url, Throwable error, long duration, RequestInfo info) {

    }

    public String addCommonParams(String url, boolean isApi) {
        return UrlParams.appendParams(url, isApi, buildSdkParams());
    }

    public String formatParams(String url, boolean isApi, Object... args) {
        return url;
    }

    public void putCommonParams(Map<String, String> params, boolean isApi) {
        params.putAll(buildSdkParams());
        // Runs after putAll, so if NetUtil writes the same keys, its values replace these.
        NetUtil.putCommonParams(params, isApi);
    }

    public void waitForDeviceInit() {
        AppLog.tryWaitDeviceInit();
    }

    // SDK version and app id sent with every request; the app id depends on the build flavor.
    private HashMap<String, String> buildSdkParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // With FLAVOR "i18n", startsWith("cn") is false, so sdk_app_id becomes "1782".
        if(PushBuildConfig.FLAVOR.startsWith("cn")) {
            params.put("sdk_version", PushBuildConfig.SDK_VERSION);
            params.put("sdk_app_id", String.valueOf(1781));
        } else {
            params.put("sdk_version", PushBuildConfig.SDK_VERSION);
            params.put("sdk_app_id", String.valueOf(1782));
        }
        return params;
    }
}
