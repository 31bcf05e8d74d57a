/*
 * Connects the game's location calls to a location service fetched from ComponentsHelper on each
 * request. Current-location and POI-deletion results go back through the caller's bridge context.
 * POI reporting and nearby-POI queries work differently: they register a named event on the
 * tunnel, then deliver the outcome with GBridgeManager.sendEvent. Each result carries a code (0 on
 * success, the service's error code otherwise) and a message; nearby queries also carry the
 * converted POI data. Calls that need an activity take the current one from the application
 * provider, and parseFilter maps the game's filter JSON into the service's PoiFilter objects.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.data.mapper.GMLocationMapper;
import com.bytedance.melbevia.unity.data.model.GMPoiFilter;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;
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
    /**
     * Event names on this module's tunnel; each is registered just before its service request is
     * issued, ahead of any sendEvent from the callback.
     */
    private static final String REPORT_RESULT = "requestReportPoiDataResult";
    private static final String GET_RESULT = "requestGetPoiDataResult";

    public LocationModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mGameApplication = application;
    }

    /**
     * Answers through the bridge context: success sends the serialized Location, failure sends the
     * serialized ErrorRep itself, so the game tells them apart by which fields are present.
     */
    @GBridgeMethod(callName = "requestAndUpdateCurrentLocation")
    public void getAccurateLocation(@GBridgeParam final GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getAccurateLocation");
        Activity activity = mGameApplication.getCurrentActivity();
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        service.requestAndUpdateCurrentLocation(activity, new LbsCallback<LocationDataResult>() {
            @Override
            public void onSuccess(LocationDataResult locationDataResult) {
                Location location = locationDataResult.location;
                JSONObject data = null;
                try {
                    // Serializes with the shared GSON instance, then reparses into org.json; if
                    // that text does not parse as a JSON object, an empty object is sent instead,
                    // so the call is still answered.
                    data = new JSONObject(BaseModule.GSON.toJson(location));
                    bridgeContext.callBackResult(data);
                } catch (JSONException e) {
                    bridgeContext.callBackResult(new JSONObject());
                    SdkLog.e("SdkInteraction", "getAccurateLocation location to json error: " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ErrorRep errorRep) {
                try {
                    JSONObject data = new JSONObject(BaseModule.GSON.toJson(errorRep));
                    bridgeContext.callBackResult(data);
                    SdkLog.e("SdkInteraction", "getAccurateLocation fail. error: " + errorRep);
                } catch (JSONException e) {
                    bridgeContext.callBackResult(new JSONObject());
                    SdkLog.e("SdkInteraction", "getAccurateLocation location to json error: " + e);
                }
            }
        });
    }

    @GBridgeMethod(callName = "requestReportPoiData")
    public void reportPoiData(@GBridgeParam("data") final JSONObject param, @GBridgeParam final GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "reportPoiData");
        // Every property value is flattened to a string with optString; with no "properties"
        // object the service receives an empty map.
        JSONObject paramsJson = param.optJSONObject("properties");
        Map<String, String> props = new HashMap<>();
        if (paramsJson != null) {
            Iterator<String> iterator = paramsJson.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                props.put(k, paramsJson.optString(k));
            }
        }

        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();
        // optString yields an empty string, not null, when dataSet or primaryKey is absent.
        String dataSet = param.optString("dataSet");
        String primaryKey = param.optString("primaryKey");

        // Registered before the request so the result event exists on the tunnel by the time
        // either callback sends it.
        GBridgeManager.registerEvent(mTunnel, REPORT_RESULT);
        service.reportPoiData(activity, dataSet, primaryKey, props, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult data) {
                JSONObject result = new JSONObject();
                // The success code is fixed at 0; failures below forward the service's own code
                // and prepend a fixed text to its msg.
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "report poi data success");
                GBridgeManager.sendEvent(mTunnel, REPORT_RESULT, result);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", error.code);
                String message = "report poi data failed, error:" + error.msg;
                BaseModule.add(result, "message", message);
                GBridgeManager.sendEvent(mTunnel, REPORT_RESULT, result);
            }
        });
    }

    @GBridgeMethod(callName = "requestGetNearPoiData")
    public void getNearPoiData(@GBridgeParam("data") final JSONObject param,
                               @GBridgeParam final GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getNearPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        Activity activity = mGameApplication.getCurrentActivity();

        String dataSet = param.optString("dataSet");
        // Missing keys fall back to org.json defaults: NaN for either distance and 0 for num.
        double minDistance = param.optDouble("minDistance");
        double maxDistance = param.optDouble("maxDistance");
        int num = param.optInt("num");
        // optString gives an empty string, never null, when "filters" is absent, so parseFilter's
        // own null check is not what handles that case here.
        List<PoiFilter> filters = parseFilter(param.optString("filters"));
        
        LbsCallback<NearPoiDataResult> callback = new LbsCallback<NearPoiDataResult>() {
            @Override
            public void onSuccess(NearPoiDataResult data) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get poi data success");
                // The service result is converted by GMLocationMapper before JsonMapper serializes
                // it into the "data" field.
                BaseModule.add(result, "data", JsonMapper.toJson(GMLocationMapper.convert(data)));
                SdkLog.d("LocationModule", JsonMapper.toJson(GMLocationMapper.convert(data)).toString()
                );
                GBridgeManager.sendEvent(mTunnel, GET_RESULT, result);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", error.code);
                String message = "get near poi data failed, error:" + error.msg;
                BaseModule.add(result, "message", message);
                GBridgeManager.sendEvent(mTunnel, GET_RESULT, result);
            }
        };

        GBridgeManager.registerEvent(mTunnel, GET_RESULT);
        // Both coordinates must be present to use them; with only one of them, the request falls
        // to the overload that takes the current activity. Note that the service argument order is
        // longitude before latitude.
        if (param.has("latitude") && param.has("longitude")) {
            SdkLog.i("SdkInteraction", "getNearPoiData with latitude and longitude");
            double longitude = param.optDouble("longitude");
            double latitude = param.optDouble("latitude");
            service.getNearPoiData(dataSet, minDistance, maxDistance, longitude, latitude, num, filters, callback);
        } else {
            SdkLog.i("SdkInteraction", "getNearPoiData without latitude and longitude");
            service.getNearPoiData(activity, dataSet, minDistance, maxDistance, num, filters, callback);
        }
    }

    /**
     * Unlike report and query, deletion answers directly through the bridge context, using the
     * same code and message shape.
     */
    @GBridgeMethod(callName = "requestDeletePoiData")
    public void delPoiData(@GBridgeParam("dataSet") String dataSet,
                           @GBridgeParam("primaryKeys") List<String> primaryKeys,
                           @GBridgeParam final GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "delPoiData");
        ILocationService service = ComponentsHelper.getComponent(ILocationService.class);
        service.deletePoiPoint(dataSet, primaryKeys, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult data) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "delete poi data success");
                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(ErrorRep error) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", error.code);
                String message = "delete poi data failed, error:" + error.msg;
                BaseModule.add(result, "message", message);
                bridgeContext.callBackResult(result);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Turns the game's filter array text into service filters, keeping their order and passing
     * key, value and op in that order to each PoiFilter. A null input, or a parse result that is
     * null or empty, gives an immutable empty list.
     */
    private List<PoiFilter> parseFilter(final String arrString) {
        if (arrString == null) {
            return Collections.emptyList();
        }
        final Type type = new TypeToken<List<GMPoiFilter>>() {
        }.getType();
        List<GMPoiFilter> filters = GSON.fromJson(arrString, type);
        if (filters == null || filters.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<PoiFilter> nativeFilters = new ArrayList<>(filters.size());
            for (GMPoiFilter filter : filters) {
                PoiFilter nativeFilter = new PoiFilter(filter.getKey(), filter.getValue(), filter.getOp());
                nativeFilters.add(nativeFilter);
            }
            return nativeFilters;
        }
    }

    /**
     * The tunnel serves both as this module's bridge tunnel and as the channel for its result
     * events.
     */
    private String mTunnel;
    private IApplicationProvider mGameApplication;

}
