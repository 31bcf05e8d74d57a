/*
 * Provides permission-gated access to location sources: the last known fix, cell lists, the legacy
 * cell location, Wi-Fi connection info and scan results, plus the SIM operator. The location, cell
 * and Wi-Fi getters check ACCESS_FINE_LOCATION through PermissionUtil2 before touching the system
 * service. Otherwise, they return null, or an empty list for scan results, so callers such as
 * CellInfoCollector see missing data instead of a SecurityException.
 */
package app.optional.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LocationSourceUtils {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * The lint warning is suppressed because permission is checked at runtime through
     * PermissionUtil2 before the system call.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{locationManager, provider}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Location) patchProxyResult.result;
        }
        if (locationManager == null || TextUtils.isEmpty(provider)) {
            return null;
        }
        Location location = null;

        if (PermissionUtil2.hasAnyPermissionInApp(Manifest.permission.ACCESS_FINE_LOCATION)) {
            location = locationManager.getLastKnownLocation(provider);
        }

        return location;
    }

    /**
     * Returns null for a null manager, missing permission, a release below API 17, or a thrown
     * error, which is logged and not rethrown; a returned list may still be empty.
     */
    public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{telephonyManager}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (List<CellInfo>) patchProxyResult.result;
        }
        if (telephonyManager == null) {
            return null;
        }
        List<CellInfo> allCellInfo = null;
        try {
            if (PermissionUtil2.hasAnyPermissionInApp(Manifest.permission.ACCESS_FINE_LOCATION)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                allCellInfo = telephonyManager.getAllCellInfo();
            }
        } catch (Throwable t) {
            LocationLogger.error("");
        }

        return allCellInfo;
    }

    /**
     * Legacy single-cell query used by CellInfoCollector below API 17; unlike getAllCellInfo, it
     * does not catch exceptions from the system call.
     */
    public static CellLocation getCellLocation(TelephonyManager telephonyManager) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{telephonyManager}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (CellLocation) patchProxyResult.result;
        }
        if (telephonyManager == null) {
            return null;
        }

        CellLocation cellInfo = null;

        if (PermissionUtil2.hasAnyPermissionInApp(Manifest.permission.ACCESS_FINE_LOCATION)) {
            cellInfo = telephonyManager.getCellLocation();
        }

        return cellInfo;
    }

    /**
     * Checks permission against the supplied context rather than the app-wide check used by the
     * cell and last-location getters.
     */
    public static WifiInfo getWifiInfo(Context context, WifiManager wifiManager) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, wifiManager}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (WifiInfo) patchProxyResult.result;
        }
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = null;
        if (PermissionUtil2.hasAnyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            wifiInfo = wifiManager.getConnectionInfo();
        }

        return wifiInfo;
    }

    /**
     * Starts from an empty list, so missing permission yields an empty result rather than null;
     * wifiManager is dereferenced only once permission is granted.
     */
    public static List<ScanResult> getScanResults(Context context, WifiManager wifiManager) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, wifiManager}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (List<ScanResult>) patchProxyResult.result;
        }
        List<ScanResult> scanResults = new ArrayList<>();

        if (PermissionUtil2.hasAnyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            scanResults = wifiManager.getScanResults();
        }

        return scanResults;
    }

    /**
     * Returns the operator code only when the SIM state is READY; a null context, no telephony
     * service, or any other SIM state gives null. No location permission is checked here.
     */
    public static String getSimOperator(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        if (context == null) {
            return null;
        }
        TelephonyManager systemService =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService == null) {
            return null;
        }
        String simOperator = null;
        if (systemService.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simOperator = systemService.getSimOperator();
        }

        return simOperator;
    }
}
