package com.bytedance.ttgame.module.location.impl;

import com.bytedance.bdlocation.BDLocation;

/**
 * One fix for a POI job of LocationServiceCom, or why there is none.
 */
public interface LocationCallback {
    void onGetLocation(BDLocation location);

    void onFailed(String msg);
}
