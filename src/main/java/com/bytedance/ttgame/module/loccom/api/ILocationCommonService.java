/*
 * Declares location lookups as a service: a location for a context, and an IP-based location
 * delivered either through a callback or returned directly, where the direct result may be null.
 */
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public interface ILocationCommonService extends IService {
    /**
     * 获取地理位置信息
     */
    Location getLocationInfo(Context context);

    /**
     * 获取ip归属地异步
     */
    void getLocationByIp(Context context, LocationCallback<Location> locationCallback);

    /**
     * 获取ip归属地 同步
     */
    @Nullable
    Location getLocationByIpSync(Context context);
}
