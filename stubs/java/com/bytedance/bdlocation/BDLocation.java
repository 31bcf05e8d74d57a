/*
 * Stand-in for bdlocation's BDLocation (com.bytedance.bdlocation, the maker's location library,
 * not served): a fix (the fields of Android's Location that the library reads, copied from it)
 * with the place it lies in (names, their ASCII forms, GeoName ids), the SDK that found it, its
 * type and the error it was delivered with, if any. Kept as JSON (Gson) in the location cache.
 */
package com.bytedance.bdlocation;

import android.location.Location;

import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.bdlocation.client.BDPoint;

/**
 * Holds one fix and the place it lies in as plain fields with getters and setters, with
 * coordinateSystem starting as "wgs84". The two building constructors stamp locationMs with the
 * current clock, and the Location one copies only the seven fix fields, leaving place names, ids
 * and type unset. The copy constructor carries over every field, locationMs included, and shares
 * the same gcj02 point and exception objects rather than new ones. The exception field is
 * transient, which Gson skips by default, so a fix read back from JSON has no error.
 */
public class BDLocation {
    private String provider;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float verticalAccuracyMeters;
    private long time;
    private String country;
    private String countryCode;
    private String administrativeArea;
    private String city;
    private String district;
    private String address;
    private String countryAsciName;
    private String subdivisionAsciName;
    private String cityAsciName;
    private String districtAsciName;
    private String countryId;
    private String subdivisionId;
    private String cityId;
    private String districtId;
    private boolean isDisputed;
    private String locationSDKName;
    private int locationType;
    private String coordinateSystem = "wgs84";
    private BDPoint gcj02;
    private long locationMs;
    private transient BDLocationException locationException;

    public BDLocation(String provider, String sdkName) {
        this.provider = provider;
        this.locationSDKName = sdkName;
        this.locationMs = System.currentTimeMillis();
    }

    public BDLocation(Location location, String sdkName) {
        provider = location.getProvider();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        accuracy = location.getAccuracy();
        verticalAccuracyMeters = location.getVerticalAccuracyMeters();
        time = location.getTime();
        this.locationSDKName = sdkName;
        this.locationMs = System.currentTimeMillis();
    }

    public BDLocation(BDLocation location) {
        provider = location.provider;
        latitude = location.latitude;
        longitude = location.longitude;
        altitude = location.altitude;
        accuracy = location.accuracy;
        verticalAccuracyMeters = location.verticalAccuracyMeters;
        time = location.time;
        country = location.country;
        countryCode = location.countryCode;
        administrativeArea = location.administrativeArea;
        city = location.city;
        district = location.district;
        address = location.address;
        countryAsciName = location.countryAsciName;
        subdivisionAsciName = location.subdivisionAsciName;
        cityAsciName = location.cityAsciName;
        districtAsciName = location.districtAsciName;
        countryId = location.countryId;
        subdivisionId = location.subdivisionId;
        cityId = location.cityId;
        districtId = location.districtId;
        isDisputed = location.isDisputed;
        locationSDKName = location.locationSDKName;
        locationType = location.locationType;
        coordinateSystem = location.coordinateSystem;
        gcj02 = location.gcj02;
        locationMs = location.locationMs;
        locationException = location.locationException;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Metres; 0 when unknown. */
    public float getAccuracy() {
        return accuracy;
    }

    public float getVerticalAccuracyMeters() {
        return verticalAccuracyMeters;
    }

    /** When the fix was taken (wall-clock ms). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryAsciName() {
        return countryAsciName;
    }

    public void setCountryAsciName(String countryAsciName) {
        this.countryAsciName = countryAsciName;
    }

    public String getSubdivisionAsciName() {
        return subdivisionAsciName;
    }

    public void setSubdivisionAsciName(String subdivisionAsciName) {
        this.subdivisionAsciName = subdivisionAsciName;
    }

    public String getCityAsciName() {
        return cityAsciName;
    }

    public void setCityAsciName(String cityAsciName) {
        this.cityAsciName = cityAsciName;
    }

    public String getDistrictAsciName() {
        return districtAsciName;
    }

    public void setDistrictAsciName(String districtAsciName) {
        this.districtAsciName = districtAsciName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getSubdivisionId() {
        return subdivisionId;
    }

    public void setSubdivisionId(String subdivisionId) {
        this.subdivisionId = subdivisionId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public boolean getIsDisputed() {
        return isDisputed;
    }

    public void setIsDisputed(boolean disputed) {
        isDisputed = disputed;
    }

    /** "Android" for a fix of the system's location service. */
    public String getLocationSDKName() {
        return locationSDKName;
    }

    /** 5: a cached fix handed out when locating failed. */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    /** The fix in GCJ-02 coordinates, when it has been converted (never on this stand-in). */
    public BDPoint getGCJ02() {
        return gcj02;
    }

    /** When the fix was taken into the library (wall-clock ms). */
    public long getLocationMs() {
        return locationMs;
    }

    public BDLocationException getLocationException() {
        return locationException;
    }

    public void setLocationException(BDLocationException locationException) {
        this.locationException = locationException;
    }

    @Override
    public String toString() {
        return "BDLocation{sdk=" + locationSDKName + ", type=" + locationType + ", lat=" + getLatitude()
                + ", lon=" + getLongitude() + ", accuracy=" + getAccuracy() + ", time=" + getTime()
                + ", country=" + country + ", city=" + city + "}";
    }
}
