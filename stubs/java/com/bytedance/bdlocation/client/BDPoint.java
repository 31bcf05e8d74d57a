/*
 * Stand-in for bdlocation's BDPoint (the maker's location library, not served): a point and the
 * provider that gave it.
 */
package com.bytedance.bdlocation.client;

public class BDPoint {
    private final double latitude;
    private final double longitude;
    private final String provider;

    public BDPoint(double latitude, double longitude, String provider) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }
}
