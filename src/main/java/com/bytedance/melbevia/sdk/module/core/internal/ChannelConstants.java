/*
 * Picks the BSDK and GSDK base URLs, plus the token and passport hosts, from an SdkConfig's server
 * region and sandbox flag. init stores the config in a static field that getTokenHosts and
 * getHostToPassport later read, so init must run before those getters. init also overwrites the
 * two public URL fields, which otherwise keep their primary-host defaults.
 */
package com.bytedance.melbevia.sdk.module.core.internal;

import com.bytedance.melbevia.core.SdkConfig;

import timber.log.Timber;

public class ChannelConstants extends RocketConstants {

    private static final String TAG = "gsdk_host";

    public static final String API_GSDK_HOST_SIG = "gsdk.primary.example";

    public static final String API_BSDK_HOST_SIG = "bsdk.primary.example";

    public static final String API_SANDBOX_GSDK_HOST_SIG = "gsdk-sandbox.primary.example";

    public static final String API_GSDK_HOST_AMERICA = "gsdk.americas.example";

    public static final String API_BSDK_HOST_AMERICA = "bsdk.americas.example";

    public static final String API_SANDBOX_GSDK_HOST_AMERICA = "gsdk-sandbox.americas.example";

    public static final String CHANNEL_ID = "bsdkintl";

    public static String BSDK_SERVER_URL = "https://bsdk.primary.example/";

    public static String GSDK_SERVER_URL = "https://gsdk.primary.example/";

    private static SdkConfig sdkConfig;

    public static void init(SdkConfig config) {
        sdkConfig = config;
        // region 20 is served by the America hosts
        switch (sdkConfig.serverRegion) {
            case 20:
                BSDK_SERVER_URL = getUrl(API_BSDK_HOST_AMERICA);
                GSDK_SERVER_URL = getUrl(getGSDKHost(sdkConfig));
                break;
            default:
                BSDK_SERVER_URL = getUrl(API_BSDK_HOST_SIG);
                GSDK_SERVER_URL = getUrl(getGSDKHost(sdkConfig));
                break;
        }

        Timber.tag(TAG).d("bsdk:" + BSDK_SERVER_URL);
        Timber.tag(TAG).d("gsdk:" + GSDK_SERVER_URL);
    }

    /**
     * Only the GSDK host depends on the sandbox flag; the BSDK host is chosen by region alone.
     */
    private static String getGSDKHost(SdkConfig config) {
        if (config.mIsSandBox) {
            if (config.serverRegion == 20) {
                return API_SANDBOX_GSDK_HOST_AMERICA;
            } else {
                return API_SANDBOX_GSDK_HOST_SIG;
            }
        } else {
            if (config.serverRegion == 20) {
                return API_GSDK_HOST_AMERICA;
            } else {
                return API_GSDK_HOST_SIG;
            }
        }
    }

    /**
     * Every region other than 20 falls back to the primary domain.
     */
    public static String getTokenHosts(){
        int region = sdkConfig.serverRegion;
        switch (region) {
            case 20 :
                return "americas.example";
            default:
                return "primary.example";
        }
    }

    /**
     * Returns a bare host with no scheme, unlike BSDK_SERVER_URL.
     */
    public static String getHostToPassport() {
        int region = sdkConfig.serverRegion;
        switch (region) {
            case 20 :
                return API_BSDK_HOST_AMERICA;
            default:
                return API_BSDK_HOST_SIG;
        }
    }

    /**
     * Turns a bare host into an https base URL ending in a slash.
     */
    private static String getUrl(String path) {
        return "https://" + path + "/";
    }

}
