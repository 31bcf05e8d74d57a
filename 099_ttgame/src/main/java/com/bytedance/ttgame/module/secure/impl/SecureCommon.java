/*
 * Builds a string of common parameters. It takes the parameter text that f.a returns for a
 * placeholder URL and turns each key=value pair into a JSON entry, renaming known keys through
 * HEADER_MAP and expanding the URL-encoded intl_info JSON into separate entries. It then adds
 * package, SDK version, OS, timezone offset and user fields. The JSON text's bytes go with
 * NETMENG_PULL_VER to meta, and dt.a turns the returned bytes into the result. setUserInfoContext
 * sets static state that getSecureCommonParams reads; if it was never called, both user fields are
 * empty strings.
 */
package com.bytedance.ttgame.module.secure.impl;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.a;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.network.a.f;

import g.main.dt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SecureCommon {

    private static final String TIMBER_TAG = "sec_common";
    private static final int NETMENG_PULL_VER = 601;

    /**
     * Passed as the URL and then removed from the result, so only the text appended after it is
     * parsed.
     */
    private static final String PH = "url_placeholder?";
    /**
     * Maps incoming parameter names to output names, for example "aid" becomes "app_id"; keys not
     * in the map are copied unchanged.
     */
    private static final Map<String, String> HEADER_MAP = new HashMap<>();

    static {
        HEADER_MAP.put("aid", "app_id");
        HEADER_MAP.put("iid", "app_install_id");
        HEADER_MAP.put("channel", "app_channel");
        HEADER_MAP.put("version_name", "app_version");

        HEADER_MAP.put("device_type", "device_model");
        HEADER_MAP.put("ac", "access");

        HEADER_MAP.put("timezone_name", "tz_name");
        HEADER_MAP.put("sys_region", "region");

        HEADER_MAP.put("openudid", "open_udid");
    }

    /**
     * Static and shared by every caller; null until setUserInfoContext is called.
     */
    private static a sBsdkUserInfoContext;

    public static void setUserInfoContext(a userInfoContext) {
        sBsdkUserInfoContext = userInfoContext;
    }

    static String getSecureCommonParams() {
        String params = f.a(PH, true, null).replace(PH, "");
        Timber.tag(TIMBER_TAG).d(params);
        String[] strings = params.split("&");
        JSONObject jsonObject = new JSONObject();
        for (String string : strings) {
            String[] strings1 = string.split("=");
            // Pairs that do not split into exactly two parts are dropped. "a=b=c" gives three
            // parts, and "a=" gives one because split drops trailing empty strings.
            if (strings1.length == 2 && strings1[0] != null) {
                try {
                    if ("intl_info".equals(strings1[0])) {
                        collectIntlInfo(jsonObject, strings1);
                    } else {
                        convertKey(jsonObject, strings1[0], strings1[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // In the cn flavor, app_package comes from the SDK config and is left out when there
            // is no config; otherwise it comes from the app context.
            if (FlavorUtilKt.isCnFlavor()) {
                if (SdkCoreData.getInstance().getConfig() != null) {
                    jsonObject.put("app_package", SdkCoreData.getInstance().getConfig().packageName);
                }
                jsonObject.put("sdk_version", "2.10.0-dev6");
            } else {
                jsonObject.put("app_package", SdkCoreData.getInstance().getAppContext().getPackageName());
                jsonObject.put("sdk_version", "2.10.0-dev6");
            }
            jsonObject.put("real_package_name", SdkCoreData.getInstance().getAppContext().getPackageName());
            jsonObject.put("os_name", "android");
            // getRawOffset is in milliseconds and ignores daylight saving, so UTC+8 gives 28800000
            // / 1000 = "28800".
            jsonObject.put("tz_offset", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
            if (sBsdkUserInfoContext != null) {
                jsonObject.put("userid_b", sBsdkUserInfoContext.b());
                jsonObject.put("user_type", sBsdkUserInfoContext.a());
            } else {
                jsonObject.put("userid_b", "");
                jsonObject.put("user_type", "");
            }
            jsonObject.put("custom", f.a());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.tag(TIMBER_TAG).d(jsonObject.toString());
        byte[] secureCommon = (byte[]) com.ss.sys.ces.a.meta(NETMENG_PULL_VER, null, jsonObject.toString().getBytes());

        String secureCommonStr = dt.a(secureCommon);

        Timber.tag(TIMBER_TAG).d(secureCommonStr);
        return secureCommonStr;
    }

    /**
     * 将intl_info中的字段经过键名转换后加入到json中
     *
     * @param jsonObject json
     * @param strings    key-value
     */
    private static void collectIntlInfo(JSONObject jsonObject, String[] strings) throws JSONException {
        String intlInfoStr = "";
        try {
            // If decoding fails, the initial value reaches the JSONObject constructor, which
            // throws a JSONException to the caller.
            intlInfoStr = URLDecoder.decode(strings[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject(intlInfoStr);
        Timber.tag(TIMBER_TAG).d(jsonObject1.toString());
        // Values keep their JSON types through opt and go through the same renaming as top-level
        // pairs.
        Iterator<String> it = jsonObject1.keys();
        while (it.hasNext()) {
            String key = it.next();
            convertKey(jsonObject, key, jsonObject1.opt(key));
        }
    }

    /**
     * put replaces any existing value, so if both "aid" and "app_id" arrive, whichever is
     * processed last wins.
     */
    private static void convertKey(JSONObject jsonObject, String key, Object value) throws JSONException {
        String key1 = HEADER_MAP.get(key);
        if (key1 != null) {
            jsonObject.put(key1, value);
        } else {
            jsonObject.put(key, value);
        }
    }
}
