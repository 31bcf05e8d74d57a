/*
 * Stand-in for bdlocation's ILocateCallback (the maker's location library, not served): what a
 * locator did, told to whoever traces a request.
 */
package com.bytedance.bdlocation;

import com.bytedance.bdlocation.client.BDLocationException;

public interface ILocateCallback {
    void onLocateStart(String locateName);

    void onLocateStop(String locateName);

    void onLocateChange(String locateName, BDLocation location);

    void onLocateError(String locateName, BDLocationException exception);
}
