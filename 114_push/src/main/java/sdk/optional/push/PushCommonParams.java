/*
 * Attaches SDK identification parameters to outgoing requests: appendCommonParams adds them to a
 * URL, and addDeviceParams merges them into the caller's map along with device registration
 * parameters. buildSdkParams builds a new map on each call. Success and error callbacks do
 * nothing, formatUrl returns its input unchanged, and flushEvents forwards to the app log flush.
 */
package sdk.optional.push;

import com.bytedance.ttgame.sdk.module.core.internal.network.ttnet.TTNetUtil;

import sdk.base.NetworkHooks;
import sdk.base.RequestInfo;
import sdk.wrapper.common_business.applog_global.AppLogHelper;
import sdk.wrapper.common_business.device_register_global.DeviceRegisterHelper;

import java.util.HashMap;
import java.util.Map;

public class PushCommonParams implements NetworkHooks.ApiHook<RequestInfo> {
    @Override
    public String appendCommonParams(String url, boolean z) {
        return TTNetUtil.appendParamsToUrl(url, z, buildSdkParams());
    }

    @Override
    public Map<String, String> getExtraParams(int i) {
        // Returns null, not an empty map, for every index.
        return null;
    }

    @Override
    public String formatUrl(String str, boolean z, Object... objArr) {
        return str;
    }

    @Override
    public void addDeviceParams(Map<String, String> map, boolean z) {
        // The map is modified in place, so it must be mutable.
        map.putAll(buildSdkParams());
        DeviceRegisterHelper.putCommonParams(map, z);
    }

    @Override
    public void onSuccess(String reqUrl, long totalTime, RequestInfo response) {

    }

    @Override
    public void onError(String reqUrl, Throwable e, long totalTime, RequestInfo response) {

    }

    @Override
    public void flushEvents() {
        AppLogHelper.flush();
    }

    // SDK identification parameters, chosen by build region.
    private HashMap<String, String> buildSdkParams() {
        HashMap<String, String> sdkParams = new HashMap<>();
        // REGION is "i18n" in this build, so this check fails and the else branch sets app id
        // 1782.
        if (BuildConfig.REGION.startsWith("cn")) {
            sdkParams.put("sdk_version", BuildConfig.SDK_VERSION);
            sdkParams.put("sdk_app_id", String.valueOf(1781));
        } else {
            sdkParams.put("sdk_version", BuildConfig.SDK_VERSION);
            sdkParams.put("sdk_app_id", String.valueOf(1782));
        }
        return sdkParams;
    }
}
