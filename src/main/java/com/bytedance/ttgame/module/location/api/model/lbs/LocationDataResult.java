package com.bytedance.ttgame.module.location.api.model.lbs;

import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * Success of requestAndUpdateCurrentLocation: code 0 and the location found.
 */
public class LocationDataResult {
    public int code;
    public Location location;

    public LocationDataResult(int code, Location location) {
        this.code = code;
        this.location = location;
    }
}
