/*
 * Stand-in for bdlocation's ILocate (the maker's location library, not served): a locator, one
 * way of finding where the device is.
 */
package com.bytedance.bdlocation;

import android.os.Looper;

import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.LocationOption;

public interface ILocate {
    /** Starts locating; fixes and errors go to the callback, on the given looper. */
    void startLocation(BDLocationClient.Callback callback, LocationOption option, Looper looper);

    void stopLocation();

    String getLocateName();
}
