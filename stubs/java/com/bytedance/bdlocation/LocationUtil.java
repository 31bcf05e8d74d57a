/*
 * Stand-in for bdlocation's LocationUtil (the maker's location library, not served): how fixes
 * are judged, compared and merged with a geocode answer.
 */
package com.bytedance.bdlocation;

import app.optional.location.GeocodeResult;

public class LocationUtil {
    /** A fix at least this accurate (metres) is good on its own. */
    private static final float GOOD_ACCURACY = 100f;
    /** A fix older than this (ms) than the last one is not better. */
    private static final long NEWER = 2 * 60 * 1000;

    public static boolean isEmpty(BDLocation location) {
        return location == null || (location.getLatitude() == 0 && location.getLongitude() == 0);
    }

    public static boolean isGoodLocation(BDLocation location) {
        return !isEmpty(location) && location.getAccuracy() > 0 && location.getAccuracy() <= GOOD_ACCURACY;
    }

    /** Better than the last fix: there was none, it is clearly newer, or it is as new and more accurate. */
    public static boolean isBetterLocation(BDLocation location, BDLocation last) {
        if (isEmpty(location)) {
            return false;
        }
        if (last == null) {
            return true;
        }
        long age = location.getTime() - last.getTime();
        if (age > NEWER) {
            return true;
        }
        if (age < -NEWER) {
            return false;
        }
        return last.getAccuracy() <= 0 || location.getAccuracy() <= last.getAccuracy();
    }

    /** Whether a fix taken at time (ms) is within the cache time allowed (ms). */
    public static boolean checkCacheTime(long time, long maxCacheTime) {
        return maxCacheTime > 0 && System.currentTimeMillis() - time <= maxCacheTime;
    }

    /**
     * How the latest fix changed: -1 nothing to tell (no new fix), 0 the first fix, 1 moved to
     * another city, 2 moved within the city.
     */
    public static int compareLocation(BDLocation old, BDLocation latest) {
        if (latest == null) {
            return -1;
        }
        if (old == null) {
            return 0;
        }
        if (latest.getCity() != null && !latest.getCity().equals(old.getCity())) {
            return 1;
        }
        return 2;
    }

    /** The fix with the place names of its geocoded copy. */
    public static BDLocation composeGeocodeLocation(BDLocation location, BDLocation geocoded) {
        BDLocation result = new BDLocation(location);
        copyPlace(geocoded, result);
        return result;
    }

    /** A geocode answer as a fix: on the given fix, or (none given) at the answer's own point. */
    public static BDLocation locationResultToBDLocation(BDLocation location, GeocodeResult result) {
        BDLocation out;
        if (location != null) {
            out = new BDLocation(location);
        } else {
            out = new BDLocation("network", "ByteLocation");
            out.setLatitude(result.latitude);
            out.setLongitude(result.longitude);
            out.setTime(System.currentTimeMillis());
        }
        out.setCountry(result.country);
        out.setCountryCode(result.countryCode);
        out.setAdministrativeArea(result.administrativeArea);
        out.setCity(result.city);
        out.setDistrict(result.district);
        out.setAddress(result.address);
        out.setIsDisputed(result.isDisputed);
        return out;
    }

    private static void copyPlace(BDLocation from, BDLocation to) {
        to.setCountry(from.getCountry());
        to.setCountryCode(from.getCountryCode());
        to.setAdministrativeArea(from.getAdministrativeArea());
        to.setCity(from.getCity());
        to.setDistrict(from.getDistrict());
        to.setAddress(from.getAddress());
        to.setCountryAsciName(from.getCountryAsciName());
        to.setSubdivisionAsciName(from.getSubdivisionAsciName());
        to.setCityAsciName(from.getCityAsciName());
        to.setDistrictAsciName(from.getDistrictAsciName());
        to.setCountryId(from.getCountryId());
        to.setSubdivisionId(from.getSubdivisionId());
        to.setCityId(from.getCityId());
        to.setDistrictId(from.getDistrictId());
        to.setIsDisputed(from.getIsDisputed());
    }
}
