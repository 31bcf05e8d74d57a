/*
 * Exposes location features to the game script through UNBridge: fetching the device's current
 * position, reporting a point of interest, querying points near a position, and deleting points.
 * Each bridge method reads its arguments and obtains ILocationService from ComponentsHelper on
 * every call. Most methods also pass the current Activity from the injected GameApplication, and
 * each hands over an LbsCallback. Results come back in two ways. Current-location and delete
 * replies go straight to the caller's UNBridgeContext, while report and nearby-query results are
 * sent as named bridge events, registered just before the service call.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.unity.data.mapper.GMLocationMapper;
import com.bytedance.ttgame.unity.data.model.GMPoiFilter;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModule implements BaseModule {
    // 注入的类
    private GameApplication mGameApplication;
    /**
     * Event names under which report and nearby-query results are sent; the caller receives these
     * results only as events, not through its UNBridgeContext.
     */
    private final static String REPORT_RESULT = "requestReportPoiDataResult";
    private final static String GET_RESULT = "requestGetPoiDataResult";
    /**
     * The injected GameApplication is kept only to look up the current Activity at call time, so
     * each request uses whichever Activity is current when it is made.
     */
    public LocationModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    /**
     * 请求并上报当前的位置信息
     */
    @UNBridgeMethod(
            callName = "requestAndUpdateCurrentLocation"
    )
    public void getAccurateLocation(@UNBridgeParam UNBridgeContext bridgeContext) {
        // Success and failure both reply through bridgeContext, so the caller tells them apart
        // only by the fields of the returned object: Location fields versus ErrorRep fields.
        SdkLog.i("SdkInteraction", "getAccurateLocation");

        Activity activity = mGameApplication.getCurrentActivity();
        ILocationService locationService = ComponentsHelper.getComponent(ILocationService.class);
        locationService.requestAndUpdateCurrentLocation(activity, new LbsCallback<LocationDataResult>() {
            @Override
            public void onSuccess(LocationDataResult locationDataResult) {
                Location location = locationDataResult.location;
                try {
                    // The Location is turned into JSON text with the shared Gson instance and
                    // reparsed into a JSONObject because callBackResult takes a JSONObject; a
                    // JSONException falls back to an empty object so the caller still gets a
                    // reply.
                    JSONObject resultInfo = new JSONObject(BaseModule.GSON.toJson(location));
                    bridgeContext.callBackResult(resultInfo);
                } catch (JSONException e) {
                    bridgeContext.callBackResult(new JSONObject());
                    SdkLog.e("SdkInteraction", "getAccurateLocation location to json error: " +e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                try {
                    // The ErrorRep is serialized the same way, so on failure the caller receives
                    // its fields rather than a code/message pair built here.
                    JSONObject resultInfo = new JSONObject(BaseModule.GSON.toJson(errorRep));
                    bridgeContext.callBackResult(resultInfo);
                    SdkLog.e("SdkInteraction", "getAccurateLocation fail. error: " +errorRep);
                } catch (JSONException e) {
                    bridgeContext.callBackResult(new JSONObject());
                    SdkLog.e("SdkInteraction", "getAccurateLocation location to json error: " +e);
                }
            }

        });
    }

    /**
     * 上报点的位置信息
     */
    @UNBridgeMethod(
            callName = "requestReportPoiData"
    )
    public void reportPoiData(@UNBridgeParam("data")JSONObject jsonObject, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "reportPoiData");
        // Every property value is read with optString, so numbers or booleans reach the service as
        // strings, e.g. {"level": 3} becomes level -> "3"; a missing or non-object properties
        // field yields an empty map.
        JSONObject properties = jsonObject.optJSONObject("properties");
        Map<String, String> propMap = new HashMap<>();
        if (properties != null) {
            Iterator<String> iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = properties.optString(key);
                propMap.put(key, value);
            }
        }

        ILocationService locationService = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        // Absent dataSet or primaryKey arrive as empty strings, since optString returns "" for
        // missing keys.
        String dataSet = jsonObject.optString("dataSet");
        String primaryKey = jsonObject.optString("primaryKey");
        // The event is registered before the service call so it exists by the time either callback
        // sends on it; this method never replies through bridgeContext.
        UNBridge.registerEvent(REPORT_RESULT);
        locationService.reportPoiData(activity, dataSet, primaryKey, propMap, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult noDataResult) {
                JSONObject result = new JSONObject();
                // Code 0 marks success; on failure the service's errorRep.code is passed through,
                // with its msg appended to a fixed prefix.
                BaseModule.add(result,"code", 0);
                BaseModule.add(result,"message", "report poi data success");
                UNBridge.sendEvent(REPORT_RESULT,result);
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                JSONObject result = new JSONObject();
                BaseModule.add(result,"code", errorRep.code);
                String failMsg = "report poi data failed, error:" + errorRep.msg;
                BaseModule.add(result,"message", failMsg);
                UNBridge.sendEvent(REPORT_RESULT,result);
            }
        });
    }

    /**
     * 获取指定点周边附近的位置信息
     */
    @UNBridgeMethod(
            callName = "requestGetNearPoiData"
    )
    public void getNearPoiData(@UNBridgeParam("data") JSONObject jsonObject, @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getNearPoiData");

        ILocationService locationService = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        String dataSet = jsonObject.optString("dataSet");
        // Absent numeric fields take the org.json defaults, which are passed to the service
        // unchanged: minDistance and maxDistance become NaN and num becomes 0.
        double minDistance = jsonObject.optDouble("minDistance");
        double maxDistance = jsonObject.optDouble("maxDistance");
        int num = jsonObject.optInt("num");
        // filters is read as text; if it holds a JSON array, optString returns that array's JSON
        // text, which parseFilter decodes.
        List<PoiFilter> filterList = parseFilter(jsonObject.optString("filters"));
        UNBridge.registerEvent(GET_RESULT);
        locationService.getNearPoiData(activity, dataSet, minDistance, maxDistance, num, filterList, new LbsCallback<NearPoiDataResult>() {
            @Override
            public void onSuccess(NearPoiDataResult nearPoiDataResult) {
                JSONObject result = new JSONObject();
                BaseModule.add(result,"code", 0);
                BaseModule.add(result,"message", "get poi data success");
                // The service result is mapped to the game-side model by GMLocationMapper, turned
                // into JSON by JsonMapper and nested under data; the same conversion is run again
                // for the debug log.
                BaseModule.add(result,"data", JsonMapper.toJson(GMLocationMapper.convert(nearPoiDataResult)));
                SdkLog.d("LocationModule",JsonMapper.toJson(GMLocationMapper.convert(nearPoiDataResult)).toString());
                UNBridge.sendEvent(GET_RESULT,result);
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                JSONObject result = new JSONObject();
                BaseModule.add(result,"code", errorRep.code);
                String failMsg = "get near poi data failed, error:" + errorRep.msg;
                BaseModule.add(result,"message", failMsg);
                UNBridge.sendEvent(GET_RESULT,result);
            }
        });
    }

    /**
     * 删除point位置信息
     */
    @UNBridgeMethod(
            callName = "requestDeletePoiData"
    )
    public void delPoiData(@UNBridgeParam("dataSet") String dataSet,
                           @UNBridgeParam("primaryKeys") List<String> primaryKeys,
                           @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "delPoiData");

        ILocationService locationService = ComponentsHelper.getComponent(ILocationService.class);
        // This call passes no Activity, and both outcomes answer directly through bridgeContext
        // with a code/message object instead of an event.
        locationService.deletePoiPoint(dataSet, primaryKeys, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult noDataResult) {
                JSONObject result = new JSONObject();
                BaseModule.add(result,"code", 0);
                BaseModule.add(result,"message", "delete poi data success");
                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                JSONObject result = new JSONObject();
                BaseModule.add(result,"code", errorRep.code);
                String failMsg = "delete poi data failed, error:" + errorRep.msg;
                BaseModule.add(result,"message", failMsg);
                bridgeContext.callBackResult(result);
            }
        });
    }

    /**
     * Converts a JSON array of GMPoiFilter into service PoiFilter objects, copying key, value and
     * op one to one in the same order. Null input, or a parse that gives null or an empty list,
     * returns the immutable empty list, so the result must not be added to.
     */
    private List<PoiFilter> parseFilter(String jsonFilter) {
        if (jsonFilter == null) {
            return Collections.emptyList();
        } else {
            // The anonymous TypeToken subclass keeps List<GMPoiFilter> at runtime, so Gson builds
            // GMPoiFilter elements instead of generic maps.
            Type type = new TypeToken<List<GMPoiFilter>>() {
            }.getType();
            List<GMPoiFilter> list = GSON.fromJson(jsonFilter, type);
            if (list != null && !list.isEmpty()) {
                List<PoiFilter> poiFilters = new ArrayList<>(list.size());

                for (GMPoiFilter gmPoiFilter : list) {
                    PoiFilter poiFilter = new PoiFilter(gmPoiFilter.getKey(), gmPoiFilter.getValue(), gmPoiFilter.getOp());
                    poiFilters.add(poiFilter);
                }

                return poiFilters;
            } else {
                return Collections.emptyList();
            }
        }
    }
}
