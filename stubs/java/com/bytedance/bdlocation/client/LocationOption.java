/*
 * Stand-in for bdlocation's LocationOption (the maker's location library, not served): how one
 * request locates. Interval 0 is a single fix; mode 2 uses every provider; accuracy 1 asks for the
 * accurate locator; geocode mode 0 asks for no address (no geocoding server is at hand).
 */
package com.bytedance.bdlocation.client;

public class LocationOption {
    private long interval;
    private int mode = 2;
    private int locateAccuracy = 1;
    private int geocodeMode;
    private long maxCacheTime;
    private long maxCacheTimeForLocateFail = 10 * 60 * 1000;
    private long locationTimeOutMs = 30 * 1000;
    private LocationTrace trace;

    public LocationOption() {
        trace = new LocationTrace();
    }

    /** A copy with a trace of its own. */
    public LocationOption(LocationOption option) {
        interval = option.interval;
        mode = option.mode;
        locateAccuracy = option.locateAccuracy;
        geocodeMode = option.geocodeMode;
        maxCacheTime = option.maxCacheTime;
        maxCacheTimeForLocateFail = option.maxCacheTimeForLocateFail;
        locationTimeOutMs = option.locationTimeOutMs;
        trace = new LocationTrace();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLocateAccuracy() {
        return locateAccuracy;
    }

    public int geocodeMode() {
        return geocodeMode;
    }

    public long getMaxCacheTime() {
        return maxCacheTime;
    }

    public void setMaxCacheTime(long maxCacheTime) {
        this.maxCacheTime = maxCacheTime;
    }

    public long getMaxCacheTimeForLocateFail() {
        return maxCacheTimeForLocateFail;
    }

    public long getLocationTimeOutMs() {
        return locationTimeOutMs;
    }

    public void setLocationTimeOutMs(long locationTimeOutMs) {
        this.locationTimeOutMs = locationTimeOutMs;
    }

    public LocationTrace getTrace() {
        return trace;
    }

    @Override
    public String toString() {
        return "LocationOption{interval=" + interval + ", mode=" + mode + ", accuracy=" + locateAccuracy
                + ", geocodeMode=" + geocodeMode + ", maxCacheTime=" + maxCacheTime + ", timeout="
                + locationTimeOutMs + "}";
    }
}
