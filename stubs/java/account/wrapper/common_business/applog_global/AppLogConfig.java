// Stand-in for the maker's applog library, which is not in the repo: the device id the passport
// hands to it.
package account.wrapper.common_business.applog_global;

public class AppLogConfig {
    private static volatile long sDeviceId;

    public static void setDeviceId(long deviceId) {
        sDeviceId = deviceId;
    }
}
