// Stand-in for the maker's applog wrapper (common_business applog_global), which is not in the
// repo: the device id the passport hands to applog. Applog registers its own ids here, so the
// passport's is only kept.
package account.wrapper.common_business.applog_global;

public class AppLogConfig {
    private static volatile long sDeviceId;

    public static void setDeviceId(long deviceId) {
        sDeviceId = deviceId;
    }
}
