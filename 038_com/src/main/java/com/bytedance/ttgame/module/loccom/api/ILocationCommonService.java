package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * 位置信息服务
 */
public interface ILocationCommonService extends IService {

    /**
     * sync only.(建议使用getLocationByIp)
     *
     * @return the location info, or null.
     */
    @Nullable
    Location getLocationByIpSync(Context context);

    /**
     * 同步接口,获取当前的位置.
     *
     * @param context context
     * @return the location info.
     */
    Location getLocationInfo(Context context);

    /**
     * async get Location
     *
     * @param callback on callback interface
     */
    void getLocationByIp(Context context, LocationCallback<Location> callback);
}
