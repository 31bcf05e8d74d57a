/*
 * Exposes the location service's POI operations to the game engine over UNBridge: a synchronous
 * location query, plus asynchronous report, nearby search and delete. Each call fetches the
 * ILocationService component fresh and reads its inputs from the incoming JSON with org.json opt*
 * defaults. Report and nearby search answer by broadcasting on a registered event name, while
 * delete answers only through the caller's own bridge context. Every reply carries "code" (0 on
 * success, the service's error code on failure) and a "message" that appends the service's error
 * text on failure.
 */
package com.bytedance.ttgame.unity.module;

import android.app.Activity;

import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.unity.data.mapper.GMLocationMapper;
import com.bytedance.ttgame.unity.data.model.GMPoiFilter;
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

import org.json.JSONObject;

import timber.log.Timber;

public class LocationModule implements BaseModule {
    /**
     * Report and nearby search reply through UNBridge.sendEvent on these names rather than through
     * the call's context, so the engine side must listen for them.
     */
    private static final String REPORT_RESULT = "requestReportPoiDataResult";
    private static final String GET_RESULT = "requestGetPoiDataResult";
    /**
     * Source of the current Activity handed to the service by report and nearby search; delete
     * does not use it.
     */
    private GameApplication mGameApplication;

    public LocationModule(GameApplication application) {
        mGameApplication = application;
    }

    @UNBridgeMethod(callName = "requestGetLocation", sync = true)
    public String getLocation() {
        SdkLog.i("SdkInteraction", "getLocation");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        SdkLog.i("SdkInteraction", "location is empty.");
        return "";
    }

    @UNBridgeMethod(callName = "requestReportPoiData")
    public void reportPoiData(@UNBridgeParam("data") JSONObject param,
                              @UNBridgeParam UNBridgeContext bridgeContext) {

        SdkLog.i("SdkInteraction", "reportPoiData");
        // "properties" is optional: when it is absent or not an object, props stays empty and the
        // report is still sent. Values are read with optString, so non-string values arrive as
        // their text, e.g. {"level":3} becomes "level" -> "3".
        JSONObject paramsJson = param.optJSONObject("properties");
        Map<String, String> props = new HashMap<>();
        if (paramsJson != null) {
            for (Iterator<String> iter = paramsJson.keys(); iter.hasNext(); ) {
                String key = iter.next();
                props.put(key, paramsJson.optString(key));
            }
        }
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        // optString yields an empty string for a missing key, so the service receives "" rather
        // than null for dataSet or primaryKey.
        String dataSet = param.optString("dataSet");
        String primaryKey = param.optString("primaryKey");
        // Registered before the request is issued, so the name exists by the time either callback
        // sends on it.
        UNBridge.registerEvent(REPORT_RESULT);
        service.reportPoiData(activity, dataSet, primaryKey, props, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult data) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb,"code",0);
                BaseModule.add(jb,"message", "report poi data success");
                UNBridge.sendEvent(REPORT_RESULT, jb);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject jb = new JSONObject();
                // The service's error code is forwarded unchanged, so only the success path is
                // guaranteed to carry 0.
                BaseModule.add(jb,"code",error.code);
                String temp = "report poi data failed, error:" + error.msg;
                BaseModule.add(jb,"message", temp);
                UNBridge.sendEvent(REPORT_RESULT, jb);
            }
        });
    }

    @UNBridgeMethod(callName = "requestGetNearPoiData")
    public void getNearPoiData(@UNBridgeParam("data") JSONObject param,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getNearPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        String dataSet = param.optString("dataSet");
        // Missing distances come through optDouble as NaN, and a missing "num" comes through
        // optInt as 0; neither is checked before the service call.
        double minDistance = param.optDouble("minDistance");
        double maxDistance = param.optDouble("maxDistance");
        int num = param.optInt("num");
        // "filters" is read as a JSON string, not an array; when the key is missing optString
        // yields "", which parseFilter turns into an empty list.
        List<PoiFilter> filters = parseFilter(param.optString("filters"));
        UNBridge.registerEvent(GET_RESULT);
        service.getNearPoiData(activity, dataSet, minDistance, maxDistance, num, filters, new LbsCallback<NearPoiDataResult>() {
            @Override
            public void onSuccess(NearPoiDataResult data) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb,"code",0);
                BaseModule.add(jb,"message","get poi data success");
                // The service result is converted to the engine-side model by GMLocationMapper and
                // serialized with JsonMapper under "data"; the debug log below repeats the same
                // conversion.
                BaseModule.add(jb,"data",JsonMapper.toJson(GMLocationMapper.convert(data)));
                Timber.d(JsonMapper.toJson(GMLocationMapper.convert(data)).toString());
                UNBridge.sendEvent(GET_RESULT, jb);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb,"code",error.code);
                String temp = "get near poi data failed, error:" + error.msg;
                BaseModule.add(jb,"message",temp);
                UNBridge.sendEvent(GET_RESULT, jb);
            }
        });
    }

    @UNBridgeMethod(callName = "requestDeletePoiData")
    public void delPoiData(@UNBridgeParam("dataSet") String dataSet,
                           @UNBridgeParam("primaryKeys") List<String> primaryKeys,
                           @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "delPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        // No event is registered here because the result goes back only to the caller's bridge
        // context; the service call also takes no Activity.
        service.deletePoiPoint(dataSet, primaryKeys, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult data) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb,"code",0);
                BaseModule.add(jb,"message","delete poi data success");
                bridgeContext.callBackResult(jb);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb,"code",error.code);
                String t = "delete poi data failed, error:" + error.msg;
                BaseModule.add(jb,"message",t);
                bridgeContext.callBackResult(jb);
            }
        });
    }

    /**
     * Converts a JSON array of filter objects into PoiFilter instances in the same order, copying
     * key, value and op one to one. Null, empty or JSON-null input gives an immutable empty list.
     * Malformed JSON is not caught here, so Gson's exception leaves through getNearPoiData.
     */
    private List<PoiFilter> parseFilter(String json) {
        if (json == null) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds GMPoiFilter elements instead of generic maps.
        Type type = new TypeToken<List<GMPoiFilter>>() {
        }.getType();
        List<GMPoiFilter> gmFilters = GSON.fromJson(json, type);
        if (gmFilters == null || gmFilters.isEmpty()) {
            return Collections.emptyList();
        }
        List<PoiFilter> res = new ArrayList<>(gmFilters.size());
        for (GMPoiFilter gm : gmFilters) {
            PoiFilter filter = new PoiFilter(gm.getKey(), gm.getValue(), gm.getOp());
            res.add(filter);
        }
        return res;
    }
}
