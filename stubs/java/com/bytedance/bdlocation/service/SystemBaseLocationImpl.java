/*
 * Stand-in for bdlocation's SystemBaseLocationImpl (the maker's location library, not served): the
 * locator on Android's own location service. It listens to the GPS provider (the network provider
 * when GPS is off, or for mode 1), hands the last known fix at once, and watches the GNSS status
 * while it runs (BaseLocate). Without a location permission, or with no provider on, it cannot
 * start.
 */
package com.bytedance.bdlocation.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.LocationOption;

import app.optional.location.LocationSourceUtils;

/**
 * Each start first stops the earlier run, so an instance holds at most one listener, and a start
 * that then throws has still stopped it; every fix, live or last known, goes through
 * geocodeAndCallback, and needGeocode is always true. Updates are asked with a minimum time of the
 * option's interval, at least 1000 ms, on the given looper.
 */
public class SystemBaseLocationImpl extends BaseLocate {
    public static final String NAME = "Android";

    private final LocationManager locationManager;
    private LocationListener listener;

    public SystemBaseLocationImpl(Context context, QPSController controller) {
        super(context, controller);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected boolean needGeocode(BDLocation location, LocationOption option) {
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocation(BDLocationClient.Callback callback, LocationOption option, Looper looper) {
        stopLocation();
        if (Util.checkLocationPermissions(mContext) == Util.PERMISSION_NONE) {
            throw new SecurityException("no location permission");
        }
        String provider = pickProvider(option.getMode());
        if (provider == null) {
            throw new IllegalStateException("no location provider is enabled");
        }
        onLocateStart(getLocateName());
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                geocodeAndCallback(new BDLocation(location, NAME), option, callback);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
            }
        };
        locationManager.requestLocationUpdates(provider, Math.max(option.getInterval(), 1000L), 0f,
                listener, looper);
        addStatusListener();
        Location last = LocationSourceUtils.getLastKnownLocation(locationManager, provider);
        if (last != null) {
            geocodeAndCallback(new BDLocation(last, NAME), option, callback);
        }
    }

    @Override
    public void stopLocation() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
            removeStatusListener();
            onLocateStop(getLocateName());
        }
    }

    @Override
    public String getLocateName() {
        return NAME;
    }

    private String pickProvider(int mode) {
        if (mode != 1 && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }
}
