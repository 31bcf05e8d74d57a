package com.bytedance.ttgame.module.location.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;
import java.util.Map;

/**
 * Only the two location getters return a value directly. Every other call delivers its outcome
 * through an LbsCallback typed by its result, with NoDataResult where nothing comes back. The
 * getNearPoiData overloads differ in shape: one searches around a single point and takes an
 * Activity, while the other searches a latitude/longitude box without one. All coordinates are
 * plain doubles, so swapped arguments still compile; keep the declared order of min latitude, min
 * longitude, max latitude, max longitude. Adding a method here forces every implementation to
 * change.
 */
public interface ILocationService extends IService {

    /**
     * get local user's location information
     *
     * @return Location , the user's location information
     */
    Location getLocationInfo(Context context);

    /**
     * get location info by IP
     *
     * @return location
     */
    Location getLocationByIp(Context context);


    /**
     * Ask for permission and get user's GPS information
     */
    void requestAndUpdateCurrentLocation(Activity context, LbsCallback<LocationDataResult> callback);


    /**
     * Report the point of interest reported by the player.
     *
     * @param context   current activity
     * @param type      poi 's type
     * @param poiId     poi's id
     * @param poiInfo   Pois custom data
     * @param callback  Callback after reporting results
     */
    void reportPoiData(Activity context, String type, String poiId, Map<String, String> poiInfo, LbsCallback<NoDataResult> callback);

    /**
     * Get points of interest near you
     *
     * @param context   current activity
     * @param type      poi type
     * @param latitude  latitude
     * @param longitude longitude
     * @param maxCount  the maximum count of poi get
     * @param condition Used to filter the parameters of Pois
     * @param callback  Callback after reporting results
     */
    void getNearPoiData(
            Activity context,
            String type,
            double latitude,
            double longitude,
            int maxCount,
            List<PoiFilter> condition,
            LbsCallback<NearPoiDataResult> callback);



    /**
     * Get points of interest near you
     *
     * @param type      poi type
     * @param minLat    minimum latitude of the area
     * @param minLon    minimum longitude of the area
     * @param maxLat    maximum latitude of the area
     * @param maxLon    maximum longitude of the area
     * @param maxCount  the maximum count of poi get
     * @param condition Used to filter the parameters of Pois
     * @param callback  Callback after reporting results
     */
    void getNearPoiData(
            String type,
            double minLat,
            double minLon,
            double maxLat,
            double maxLon,
            int maxCount,
            List<PoiFilter> condition,
            LbsCallback<NearPoiDataResult> callback);

    /**
     * Game server delete point method of interest
     *
     * @param type      poi type
     * @param id        Pois ID
     * @param callback  Callback after reporting results
     */
    void deletePoiPoint(
            String type,
            List<String> id,
            LbsCallback<NoDataResult> callback);
}
