/*
 * Exposes device location lookups to the game bridge in two forms: a synchronous call that returns
 * the location as a JSON string, and an IP-based lookup that answers later through the bridge
 * context. Both look up the location service from the component registry on each call and hand it
 * the Application taken from the provider given at construction. The tunnel string is kept only so
 * the bridge can route calls to this module.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCommonModule implements BaseModule {
    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public LocationCommonModule(String tunnel, IApplicationProvider gameApplication) {
        mGameApplication = gameApplication;
        mTunnel = tunnel;
    }

    /**
     * Marked sync, so the returned string is the bridge result itself rather than a callback.
     */
    @GBridgeMethod(sync = true, callName = "requestGetLocation")
    public String getLocation() {
        SdkLog.i("SdkInteraction", "getLocation");
        ILocationCommonService locationCommonService = ComponentsHelper.getComponent(ILocationCommonService.class);
        // The provider's Application is read at call time, so the provider must already hold it
        // when the game first calls in.
        Location location = locationCommonService.getLocationInfo(mGameApplication.getApplication());
        // A missing location gives an empty string rather than "{}", so the game side has to check
        // for emptiness before parsing.
        if (location != null) {
            return GSON.toJson(location);
        } else {
            SdkLog.i("SdkInteraction", "location is empty.");
            return "";
        }
    }

    @GBridgeMethod(callName = "requestGetLocationByIp")
    public void getLocationByIp(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getLocationByIp");
        ILocationCommonService locationCommonService = ComponentsHelper.getComponent(ILocationCommonService.class);
        // The result arrives later through bridgeContext. On success with a null location an empty
        // JSON object is returned; when the JSON conversion throws, callBackResult is never called.
        locationCommonService.getLocationByIp(mGameApplication.getApplication(), new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    try {
                        bridgeContext.callBackResult(new JSONObject(GSON.toJson(location)));
                    }catch (JSONException e){
                        SdkLog.e("SdkInteraction", "Location turn to JSONObject error e: " + e.getMessage());
                    }
                } else {
                    SdkLog.i("SdkInteraction", "location by ip is empty.");
                    bridgeContext.callBackResult(new JSONObject());
                }
            }

            // Failures report the service's code and description under "code" and "message", so
            // the game can tell them from a success because a success carries the location fields
            // instead.
            @Override
            public void onFailed(int code, String des) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", code);
                BaseModule.add(result, "message", des);
                bridgeContext.callBackResult(result);
                // Logged after the callback, so the log does not delay the result reaching the
                // game.
                SdkLog.e("SdkInteraction", "getLocation onFailed code: " + code + " des: " + des);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
