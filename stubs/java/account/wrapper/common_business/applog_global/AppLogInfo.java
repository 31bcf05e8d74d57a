// Stand-in for the maker's applog wrapper (common_business applog_global), which is not in the
// repo: the ids of this install as applog (com.ss.android.common.applog.AppLog) registered them, and
// the device description the passport hands to it.
package account.wrapper.common_business.applog_global;

import com.ss.android.common.applog.AppLog;

public class AppLogInfo {
    private static volatile String sDevice;

    public static String getDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static void setDevice(String device) {
        sDevice = device;
    }
}
