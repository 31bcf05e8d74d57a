/*
 * Stand-in for the maker's applog (com.ss.android.common.applog.NetUtil), which is not served: the
 * common request parameters that applog knows (ids from AppLog, app and device from Android).
 */
package com.ss.android.common.applog;

import android.os.Build;

import java.util.Map;

public final class NetUtil {
    private NetUtil() {
    }

    /** Puts the parameters that AppLog holds; an id it does not hold yet is left out. */
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        putIfHeld(params, "device_id", AppLog.getServerDeviceId());
        putIfHeld(params, "iid", AppLog.getInstallId());
        putIfHeld(params, "aid", AppLog.getAppId());
        putIfHeld(params, "channel", AppLog.getChannel());
        params.put("device_platform", "android");
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_type", String.valueOf(Build.MODEL));
        params.put("device_brand", String.valueOf(Build.BRAND));
    }

    private static void putIfHeld(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
