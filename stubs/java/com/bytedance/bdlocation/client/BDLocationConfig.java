/*
 * Stand-in for bdlocation's BDLocationConfig (the maker's location library, not served): the
 * library's context and switches. init(context) keeps the application context, follows the app
 * between foreground and background, and starts the location engine
 * (app.optional.location.LocationRegistry), which collects and uploads in the background on its
 * schedule. Upload of location, Wi-Fi, cells and device status is on by default; remote settings
 * (LocationServiceCom.requestLocationSetting) can turn parts off.
 */
package com.bytedance.bdlocation.client;

import android.app.Application;
import android.content.Context;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.utils.ActivityLifecycleUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.optional.location.ForegroundChangeListener;
import app.optional.location.HostInfo;
import app.optional.location.LocationLogger;
import app.optional.location.LocationRegistry;

public class BDLocationConfig {

    /** Told when the app goes to the background (true) or comes back (false). */
    public interface AppBackgroundListener {
        void onAppBackgroundSwitch(boolean isBackground);
    }

    /** Holds the background listeners (the library's short name "a" registers one). */
    public static class AppBackgroundProvider {
        private final List<AppBackgroundListener> listeners = new CopyOnWriteArrayList<>();

        public void a(AppBackgroundListener listener) {
            listeners.add(listener);
        }

        public void notifyBackground(boolean isBackground) {
            for (AppBackgroundListener listener : listeners) {
                listener.onAppBackgroundSwitch(isBackground);
            }
        }
    }

    private static volatile Context context;
    private static final AppBackgroundProvider appBackgroundProvider = new AppBackgroundProvider();
    private static HostInfo hostInfo;
    private static Locale locale;
    private static String worldView;
    private static BDLocation mockLocation;
    private static boolean debug;
    private static boolean chineseChannel;
    private static boolean upload = true;
    private static boolean pollingUpload = true;
    private static boolean locateUpload = true;
    private static boolean reportAtStart;
    private static boolean uploadLocation = true;
    private static boolean uploadMccAndSystemRegionInfo = true;
    private static boolean uploadBaseSite = true;
    private static boolean uploadWifi = true;
    private static boolean uploadGps = true;
    private static boolean uploadPoi;
    private static boolean uploadAoi;
    private static int restrictedMode;
    private static boolean strictRestrictedMode;
    private static int wifiNum = 10;
    private static int poiNum = 10;
    private static long uploadInterval = 10 * 60 * 1000;
    private static long uploadDelayTime = 10 * 1000;
    private static long maxLocationTimeMs = 60 * 1000;

    /** Once: keeps the application context and starts the engine. */
    public static synchronized void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        if (context instanceof Application) {
            ActivityLifecycleUtils.register((Application) context, new ForegroundChangeListener());
        }
        LocationLogger.info("BDLocationConfig: init");
        LocationRegistry.getInstance();
    }

    public static Context getContext() {
        return context;
    }

    public static AppBackgroundProvider getAppBackgroundProvider() {
        return appBackgroundProvider;
    }

    /** The privacy gate of the collection; none is set, so collection is allowed. */
    public static HostInfo getHostInfo() {
        return hostInfo;
    }

    public static Locale getLocale() {
        return locale;
    }

    public static String getWorldView() {
        return worldView;
    }

    public static BDLocation getMockLocation() {
        return mockLocation;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isChineseChannel() {
        return chineseChannel;
    }

    public static boolean isUpload() {
        return upload;
    }

    public static void setUpload(boolean upload) {
        BDLocationConfig.upload = upload;
    }

    public static boolean isPollingUpload() {
        return pollingUpload;
    }

    public static boolean isLocateUpload() {
        return locateUpload;
    }

    public static boolean isReportAtStart() {
        return reportAtStart;
    }

    public static void setReportAtStart(boolean reportAtStart) {
        BDLocationConfig.reportAtStart = reportAtStart;
    }

    public static boolean isUploadLocation() {
        return uploadLocation;
    }

    public static boolean isUploadMccAndSystemRegionInfo() {
        return uploadMccAndSystemRegionInfo;
    }

    public static void setUploadMccAndSystemRegionInfo(boolean upload) {
        uploadMccAndSystemRegionInfo = upload;
    }

    public static boolean isUploadBaseSite() {
        return uploadBaseSite;
    }

    public static void setUploadBaseSite(boolean upload) {
        uploadBaseSite = upload;
    }

    public static boolean isUploadWIFI() {
        return uploadWifi;
    }

    public static boolean isUploadGPS() {
        return uploadGps;
    }

    public static void setIsUploadGPS(boolean upload) {
        uploadGps = upload;
    }

    public static boolean isUploadPoi() {
        return uploadPoi;
    }

    public static void setUploadPoi(boolean upload) {
        uploadPoi = upload;
    }

    public static boolean isUploadAoi() {
        return uploadAoi;
    }

    public static boolean isRestrictedModeOn() {
        return restrictedMode != 0;
    }

    public static int getRestrictedMode() {
        return restrictedMode;
    }

    public static boolean isStrictRestrictedMode() {
        return strictRestrictedMode;
    }

    public static int getWifiNum() {
        return wifiNum;
    }

    public static void setWifiNum(int num) {
        wifiNum = num;
    }

    public static int getPoiNum() {
        return poiNum;
    }

    /** ms between two background uploads. */
    public static long getUploadInterval() {
        return uploadInterval;
    }

    public static void setUploadInterval(long interval) {
        uploadInterval = interval;
    }

    /** ms after the engine starts before the background upload is scheduled. */
    public static long getUploadDelayTime() {
        return uploadDelayTime;
    }

    /** The longest any request may locate (ms), one-shot or periodic. */
    public static long getMaxLocationTimeMs() {
        return maxLocationTimeMs;
    }

    /** The latest fix changed (LocationUtil.compareLocation tells how); logged. */
    public static void notificationLocationChange(int change, BDLocation old, BDLocation latest) {
        LocationLogger.debug("BDLocationConfig: location change " + change + ": " + latest);
    }
}
