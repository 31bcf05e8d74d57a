/*
 * Offers location lookups to the bridge in two forms. A synchronous call returns the service's
 * location serialized with GSON, or an empty string. An asynchronous lookup by IP answers through
 * the bridge context. Both forms pass the stored application to the location service.
 */
package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCommonModule implements BaseModule {

    /**
     * Passed to each location service call.
     */
    private GameApplication mGameApplication;

    public LocationCommonModule(GameApplication application) {
        mGameApplication = application;
    }

    /**
     * Because the call is synchronous, the returned string is the bridge result. An empty string
     * means the service returned no location.
     */
    @UNBridgeMethod(callName = "requestGetLocation", sync = true)
    public String getLocation(){
        SdkLog.i("SdkInteraction", "getLocation");
        ILocationCommonService service = ComponentsHelper
                .getComponent(ILocationCommonService.class);
        Location location = service.getLocationInfo(mGameApplication);
        if (location != null) {
            return GSON.toJson(location);
        } else {
            SdkLog.i("SdkInteraction", "location is empty.");
        }
        return "";
    }

    /**
     * The result reaches the caller only through the context callback, after the service answers.
     */
    @UNBridgeMethod(callName = "requestGetLocationByIp")
    public void getLocationByIp(@UNBridgeParam UNBridgeContext bridgeContext){
        SdkLog.i("SdkInteraction", "getLocationByIp");
        ILocationCommonService service = ComponentsHelper
                .getComponent(ILocationCommonService.class);
        // A null location answers an empty JSON object. A location that fails to convert to JSON
        // is only logged.
        service.getLocationByIp(mGameApplication, new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    try {
                        bridgeContext.callBackResult(new JSONObject(GSON.toJson(location)));
                    } catch (JSONException e) {
                        SdkLog.e("SdkInteraction", "Location turn to JSONObject error e: " + e.getMessage());
                    }
                } else {
                    SdkLog.i("SdkInteraction", "location by ip is empty.");
                    bridgeContext.callBackResult(new JSONObject());
                }
            }

            @Override
            public void onFailed(int code, String des) {
                // A failure also answers with an empty object, so the payload looks the same as an
                // empty location. The code and description appear only in the log.
                bridgeContext.callBackResult(new JSONObject());
                SdkLog.e("SdkInteraction", "getLocation onFailed code: " + code + " des: " + des);
            }
        });
    }
}
