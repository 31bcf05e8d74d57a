/*
 * Stand-in for bdlocation's LocationRequest (the maker's location library, not served): one
 * client's request, its option and its callback.
 */
package com.bytedance.bdlocation.client;

public class LocationRequest {
    private final LocationOption option;
    private final BDLocationClient.Callback callback;

    public LocationRequest(LocationOption option, BDLocationClient.Callback callback) {
        this.option = option;
        this.callback = callback;
    }

    public LocationOption getOption() {
        return option;
    }

    public BDLocationClient.Callback getCallback() {
        return callback;
    }
}
