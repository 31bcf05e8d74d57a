/*
 * Stand-in for the trace of a bdlocation request (the maker's location library, not served; its
 * methods keep the library's short names): when the request started, what its locators did and the
 * last error, told to the library's log.
 * a(location)/a(error): what was delivered; b(error): a locator failed; b(): the last error;
 * c(): the error was delivered; d(): the request ended; e(): its start time (ms).
 */
package com.bytedance.bdlocation.client;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.ILocateCallback;

import app.optional.location.LocationLogger;

public class LocationTrace implements ILocateCallback {
    private final long startTime = System.currentTimeMillis();
    private volatile BDLocationException lastError;
    private long geocodeCost;

    public void a(BDLocation location) {
        LocationLogger.debug("Trace: delivered " + location);
    }

    public void a(BDLocationException exception) {
        lastError = exception;
        LocationLogger.debug("Trace: delivered error " + exception.getDetailMessage());
    }

    public void b(BDLocationException exception) {
        lastError = exception;
        LocationLogger.debug("Trace: locator failed " + exception.getDetailMessage());
    }

    public BDLocationException b() {
        return lastError != null ? lastError : new BDLocationException("Location failed.", "Unknown", "0");
    }

    public void c() {
        LocationLogger.debug("Trace: error delivered");
    }

    public void d() {
        LocationLogger.debug("Trace: request ended after " + (System.currentTimeMillis() - startTime)
                + " ms, geocode " + geocodeCost + " ms");
    }

    public long e() {
        return startTime;
    }

    public void recordGeocodeCost(long cost) {
        geocodeCost = cost;
    }

    @Override
    public void onLocateStart(String locateName) {
        LocationLogger.debug("Trace: " + locateName + " started");
    }

    @Override
    public void onLocateStop(String locateName) {
        LocationLogger.debug("Trace: " + locateName + " stopped");
    }

    @Override
    public void onLocateChange(String locateName, BDLocation location) {
        LocationLogger.debug("Trace: " + locateName + " found " + location);
    }

    @Override
    public void onLocateError(String locateName, BDLocationException exception) {
        LocationLogger.debug("Trace: " + locateName + " failed " + exception.getDetailMessage());
    }
}
