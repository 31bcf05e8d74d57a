/*
 * Exposes per-service settings for the account SDK, keyed by an integer service type and backed by
 * the ServiceSettingsManager singleton. init connects the manager to the SDK's shared config and
 * worker looper, then registers a listener that reports how each config fetch went. The static
 * readers only query whatever the manager currently holds. Service types 1, 2 and 3 map to the
 * "sms", "verify" and "qa" sections in both getSettings and getUrl, so adding a type means editing
 * both switches.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class AccountSettings {

    // Reports how long a config fetch took and whether it succeeded.
    private ConfigFetcher.ResponseListener fetchCallback = new ConfigFetcher.ResponseListener() {
        @Override
        public void onResponse(int code, String message, long costTime) {
            // Only a status code of exactly 200 counts as success (1). Any other code, including
            // other 2xx codes, is recorded as failure (0).
            StatisticsReporter.statisticFetchConfig(costTime, code == 200 ? 1 : 0);
        }
    };

    /**
     * Reads "alpha" from the "common" section. When the key is absent or not numeric, optDouble
     * returns the 0.5 fallback.
     */
    public static double getAlpha() {
        JSONObject value = ServiceSettingsManager.INSTANCE.getServiceSettings("common");
        return value.optDouble("alpha", 0.5);
    }

    /**
     * Any type other than 1, 2 or 3 falls through the switch untouched, so getSettings(4) returns
     * null without querying the manager.
     */
    public static JSONObject getSettings(int serviceType) {
        JSONObject jsonMap = null;
        switch (serviceType) {
            case 1:
                jsonMap = ServiceSettingsManager.INSTANCE.getServiceSettings("sms");
                break;
            case 2:
                jsonMap = ServiceSettingsManager.INSTANCE.getServiceSettings("verify");
                break;
            case 3:
                jsonMap = ServiceSettingsManager.INSTANCE.getServiceSettings("qa");
                break;
        }
        return jsonMap;
    }

    /**
     * Each provider getter reads SdkContext's config at call time instead of capturing values
     * here. The fetch listener is added only after the manager has been initialised with this
     * provider.
     */
    public void init(Context context) {
        ServiceSettingsManager.INSTANCE.init(context, new SdkConfigProvider() {
            @Nullable
            @Override
            public String getUserId() {
                return SdkContext.getInstance().getConfig().getUserId();
            }

            @Nullable
            @Override
            public String getAppId() {
                return SdkContext.getInstance().getConfig().getAppId();
            }

            @Nullable
            @Override
            public String getInstallId() {
                return SdkContext.getInstance().getConfig().getInstallId();
            }

            @Nullable
            @Override
            public String getDeviceId() {
                return SdkContext.getInstance().getConfig().getDeviceId();
            }

            @Nullable
            @Override
            public String getLang() {
                return SdkContext.getInstance().getConfig().getLanguage();
            }

            @Nullable
            @Override
            public String getAppName() {
                return SdkContext.getInstance().getConfig().getAppName();
            }

            @Nullable
            @Override
            public String getAppVersion() {
                return SdkContext.getInstance().getConfig().getAppVersion();
            }

            @Nullable
            @Override
            public String getSDKVersion() {
                return SdkContext.getInstance().getConfig().getSdkVersion();
            }

            @Nullable
            @Override
            public String getChannel() {
                return SdkContext.getInstance().getConfig().getChannel();
            }

            @NotNull
            @Override
            public String getRegion() {
                // Region is the name of the config's region type. This getter and the looper
                // getter are declared non-null, unlike the other getters.
                return SdkContext.getInstance().getConfig().getRegionType().getName();
            }

            @NotNull
            @Override
            public Looper getWorkerLooper() {
                return MessageDispatcher.getInstance().getLooper();
            }
        });
        ServiceSettingsManager.INSTANCE.addCallback(fetchCallback);
    }

    /**
     * Resolves through getUrl with the "url_host" key. getCDN does the same with "url_cdn".
     */
    public static String getHost(int serviceType) {
        return getUrl(serviceType, "url_host");
    }

    public static String getCDN(int serviceType) {
        return getUrl(serviceType, "url_cdn");
    }

    /**
     * Uses the same type-to-section mapping as getSettings. An unknown type leaves service null,
     * and that null is still passed on, so getHost(0) calls the manager's getHost(null).
     */
    private static String getUrl(int serviceType, String type) {
        String service = null;
        switch (serviceType) {
            case 1:
                service = "sms";
                break;
            case 2:
                service = "verify";
                break;
            case 3:
                service = "qa";
                break;
        }

        switch (type) {
            case "url_host":
                return ServiceSettingsManager.INSTANCE.getHost(service);
            case "url_cdn":
                return ServiceSettingsManager.INSTANCE.getCDN(service);
        }
        // Reached only for a key other than the two handled above. Both callers in this class pass
        // one of those two keys.
        return null;
    }

}
