// Stand-in for the maker's applog library, which is not in the repo: the device description the
// passport hands to it.
package account.wrapper.common_business.applog_global;

public class AppLogInfo {
    private static volatile String sDevice;

    public static void setDevice(String device) {
        sDevice = device;
    }
}
