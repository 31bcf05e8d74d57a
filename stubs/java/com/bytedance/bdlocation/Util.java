/*
 * Stand-in for bdlocation's Util (the maker's location library, not served): its JSON, clock,
 * permission and location-mode helpers.
 */
package com.bytedance.bdlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

import app.optional.location.FieldExclusionStrategy;

public class Util {
    /** Permission levels of checkLocationPermissions. */
    public static final int PERMISSION_FINE = 70;
    public static final int PERMISSION_NONE = 71;
    public static final int PERMISSION_COARSE = 72;
    /** Location modes of getLocationMode: location switched off, on. */
    public static final int LOCATION_MODE_OFF = 1;
    public static final int LOCATION_MODE_ON = 2;

    /** BDLocation shadows fields of Android's Location: only one of each name is written. */
    public static final Gson sGson = new GsonBuilder()
            .setExclusionStrategies(new FieldExclusionStrategy())
            .create();

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether at least the given hours have passed since a time in seconds. */
    public static boolean isTimeAfterHour(long timeSeconds, int hours) {
        return getCurrentTimeSeconds() - timeSeconds >= hours * 3600L;
    }

    public static String languageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    public static int checkLocationPermissions(Context context) {
        if (context == null) {
            return PERMISSION_NONE;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return PERMISSION_FINE;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return PERMISSION_COARSE;
        }
        return PERMISSION_NONE;
    }

    public static int getLocationMode(Context context) {
        LocationManager locationManager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.isLocationEnabled()) {
            return LOCATION_MODE_OFF;
        }
        return LOCATION_MODE_ON;
    }

    /** A fix of the maker's own (server) locators, as opposed to the system's ("Android"). */
    public static boolean isByteLocation(BDLocation location) {
        return location != null && !"Android".equals(location.getLocationSDKName());
    }

    public static boolean isByteLocationGPS(BDLocation location) {
        return isByteLocation(location) && LocationManager.GPS_PROVIDER.equals(location.getProvider());
    }

    /** Whether a locate may run now: the library has its context and a location permission. */
    public static boolean needLocate() {
        return checkLocationPermissions(BDLocationConfig.getContext()) != PERMISSION_NONE;
    }
}
