/*
 * Gathers Wi-Fi and cell data for location requests. getWifiEntries merges the connected access
 * point from getWifiInfo with nearby networks from getScanResults into WifiEntry objects, sorts
 * them and caps their count from BDLocationConfig, while getCellInfo delegates to
 * CellInfoCollector. isWifiConnected gates getWifiInfo, isValidBssid screens the connected BSSID,
 * and hasEnoughCommonAps compares two WifiEntry lists by BSSID overlap. Most failures come back as
 * null or false rather than exceptions.
 */
package app.optional.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the connected access point only when the active network is Wi-Fi, the TYPE_WIFI
     * NetworkInfo reports CONNECTED and the SSID is non-null; anything else gives null.
     */
    public static WifiInfo getWifiInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "b8f8862a6e0e1d244d14b1181236c5f3");
        if (proxyResult != null) {
            return (WifiInfo) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        if (!isWifiConnected(context)) {
            return null;
        }
        try {
            WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = LocationSourceUtils.getWifiInfo(context, wifiManager);

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // isWifiConnected only required the network to be available; this reads the Wi-Fi
            // network's own state, which may still be connecting.
            if (wifiNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return null;
            }

            if (wifiInfo == null || wifiInfo.getSSID() == null) {
                return null;
            }
            return wifiInfo;
        } catch (Throwable e) {
            // Catching Throwable also covers a null system service or NetworkInfo, all reported as
            // null.
            LocationLogger.error("", e);
        }
        return null;
    }

    /**
     * Returns null only for a null context or missing WifiManager; otherwise a new list, possibly
     * empty.
     */
    public static List<ScanResult> getScanResults(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "fabdc3f3f6b9b4801559105cdee16c85");
        if (proxyResult != null) {
            return (List<ScanResult>) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        final List<ScanResult> results = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            List<ScanResult> tempResults = LocationSourceUtils.getScanResults(context, wifiManager);
            for (ScanResult result : tempResults) {
                // Entries with no SSID, or whose capabilities mark an ad hoc [IBSS] network, are
                // dropped before deduplication.
                if (result.SSID == null || result.SSID.length() == 0
                        || result.capabilities.contains("[IBSS]")) {
                    continue;
                }
                // ssid和能力都能一样才会被过滤掉
                boolean found = false;
                // The first occurrence wins: two entries named Cafe with equal capabilities keep
                // only the earlier, while differing capabilities keep both.
                for (ScanResult r : results) {
                    if (r.SSID.equals(result.SSID) && r.capabilities.equals(result.capabilities)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    results.add(result);
                }
            }
            return results;
        }
        return null;
    }

    /**
     * Requires six colon-separated two-character groups and rejects the literal 02:00:00:00:00:00;
     * a null WifiInfo gives false.
     */
    public static boolean isValidBssid(WifiInfo wifiInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wifiInfo}, null, changeQuickRedirect, true,
                "fd5c9fc22351a96afcc00ae37dc68ec1");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        if (wifiInfo == null) {
            return false;
        }

        String bssid = wifiInfo.getBSSID();
        if (bssid.matches("^[0-9|A-Z|a-z]{2}(:[0-9|A-Z|a-z]{2}){5}$")
                && !TextUtils.equals(bssid, "02:00:00:00:00:00")) {
            return true;
        }
        return false;
    }

    /**
     * wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "3b6b75ec52eceab8b0725f88d1852ddc");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Only the active network is inspected, so an active mobile connection yields false
            // even if Wi-Fi is also up; any exception yields false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = cm.getActiveNetworkInfo();
            if (gprs == null || !gprs.isAvailable()) {
                return false;
            }
            int netWorkType = gprs.getType();
            return ConnectivityManager.TYPE_WIFI == netWorkType;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * wifi列表是否足够相似
     */
    public static boolean hasEnoughCommonAps(List<WifiEntry> aps, List<WifiEntry> matchedAps, double threshold) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aps, matchedAps, new Double(threshold)}, null,
                changeQuickRedirect, true, "902b11e2944dfb74fffba98685141198");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        if (null == aps || aps.isEmpty()) {
            return false;
        }
        if (null == matchedAps || matchedAps.isEmpty()) {
            return false;
        }
        // BSSIDs of matchedAps go into a set for constant-time lookups; duplicates there collapse.
        Set<String> macList = new HashSet<>(matchedAps.size());
        for (int i = 0, size = matchedAps.size(); i < size; i++) {
            macList.add(matchedAps.get(i).bssid);
        }
        int count = 0;
        for (int i = 0, size = aps.size(); i < size; i++) {
            if (macList.contains(aps.get(i).bssid)) {
                count++;
                // The ratio divides by the size of aps, not matchedAps, and returns as soon as it
                // is reached: with 4 aps and threshold 0.5, the second match gives 2/4 = 0.5 and
                // true.
                if (count * 1.0 / size >= threshold) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取wifi的信息
     */
    public static List<WifiEntry> getWifiEntries(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "98551e1d450adfa158fda2868c715b9e");
        if (proxyResult != null) {
            return (List<WifiEntry>) proxyResult.result;
        }

        // With Wi-Fi upload disabled nothing is scanned and null is returned; otherwise the result
        // is never null.
        if (!BDLocationConfig.isUploadWIFI()) {
            return null;
        }
        List<ScanResult> scanResults = getScanResults(context);
        WifiInfo wifiInfo = getWifiInfo(context);

        String bssid = null;
        List<WifiEntry> wifiEntryList = new ArrayList<>();
        // 当前wifi信息
        if (isValidBssid(wifiInfo)) {
            WifiEntry wifiEntry = new WifiEntry();
            String ssid = wifiInfo.getSSID();
            // A quoted name such as "Home" becomes Home; unquoted names are kept unchanged.
            if (!TextUtils.isEmpty(ssid) && ssid.matches("\".*\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            bssid = wifiInfo.getBSSID();
            wifiEntry.ssid = ssid;
            wifiEntry.bssid = bssid;
            wifiEntry.rssi = wifiInfo.getRssi();
            wifiEntry.connected = 1;
            wifiEntry.timestamp = System.currentTimeMillis();
            wifiEntryList.add(wifiEntry);
        }

        //周围的wifi信息
        if (scanResults != null && !scanResults.isEmpty()) {
            for (int idx = 0; idx < scanResults.size(); ++idx) {
                ScanResult scanResult = scanResults.get(idx);
                // With no valid connected BSSID, bssid is null and equalsIgnoreCase returns false,
                // so no scan entry is excluded on that ground.
                if (scanResult != null && (!TextUtils.isEmpty(scanResult.SSID)) &&
                        (!TextUtils.isEmpty(scanResult.BSSID)) &&
                        (!scanResult.BSSID.equalsIgnoreCase(bssid))) {
                    WifiEntry wifiEntry = new WifiEntry();
                    wifiEntry.ssid = scanResult.SSID;
                    wifiEntry.bssid = scanResult.BSSID;
                    wifiEntry.rssi = scanResult.level;
                    wifiEntry.connected = 0;
                    // On SDK 17 and lower timestamp keeps its default. Example: now 1,000,000 ms
                    // and uptime 400,000 ms put boot at 600,000; a scan timestamp of 300,000,000
                    // µs adds 300,000 ms, giving 900,000.
                    if (Build.VERSION.SDK_INT > 17){
                        //timestamp是相对开机时间的微秒数，所以要转成utc毫秒时间戳
                        wifiEntry.timestamp = System.currentTimeMillis() - SystemClock.elapsedRealtime() + scanResult.timestamp/1000;
                    }
                    wifiEntryList.add(wifiEntry);
                }
            }
            // Sorting follows WifiEntry's natural ordering and includes the connected entry, so it
            // need not stay first.
            Collections.sort(wifiEntryList);
        }

        int size = wifiEntryList.size();
        // Example: 15 entries with a limit of 10 return the first 10 after sorting, as a subList
        // view backed by wifiEntryList.
        if (size > BDLocationConfig.getWifiNum()) {
            size = BDLocationConfig.getWifiNum();
        }
        return wifiEntryList.subList(0, size);
    }

    /**
     * 获取基站信息
     */
    public static app.optional.location.CellInfo2 getCellInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "e29b615e07dedbdac0da6153bef1ff2e");
        if (proxyResult != null) {
            return (app.optional.location.CellInfo2) proxyResult.result;
        }

        // Stays null when base-station upload is disabled or collection throws; the exception is
        // logged, not rethrown.
        app.optional.location.CellInfo2 cellInfo = null;
        try {

            if (BDLocationConfig.isUploadBaseSite()) {
                CellInfoCollector cellInfoCollector = new CellInfoCollector(context);
                cellInfo = cellInfoCollector.collectCells();
            }
        } catch (Exception e) {
            LocationLogger.error("get base station error", e);
        }
        return cellInfo;
    }
}
