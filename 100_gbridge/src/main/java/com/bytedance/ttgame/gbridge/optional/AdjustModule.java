/*
 * Bridges analytics calls from the bridge into IAdjustService, which is looked up through
 * ComponentsHelper on each call. sendAnalyticsEvent turns a flat JSON object into an Android
 * Bundle and treats only the key "value" as a number. sendPayAnalyticsEvent forwards an amount and
 * a currency code directly. Both pass the Application from the injected provider.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.os.Bundle;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustModule implements BaseModule {
    private String mTunnel;
    private static final String TAG = "AdjustModule";
    private static final String SEND_ANALYTICS_EVENT = "sendAnalyticsEvent";
    private static final String SEND_PAY_ANALYTICS_EVENT = "sendPayAnalyticsEvent";
    private IApplicationProvider app;


    public AdjustModule(String tunnel, IApplicationProvider app) {
        mTunnel = tunnel;
        this.app = app;
    }

    @GBridgeMethod(callName = SEND_ANALYTICS_EVENT, sync = true)
    public void sendAnalyticsEvent(@GBridgeParam("event") String event, @GBridgeParam("params") JSONObject params) {
        // params must not be null, because toString runs here before the try, so a null params
        // fails outside the catch.
        SdkLog.v(TAG, "event = " + event + " & params =" + params.toString());
        Bundle bundle = new Bundle();
        try {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Only "value" becomes a float. For example, {"value": 9.99, "level": "3"} gives
                // putFloat("value", 9.99f) and putString("level", "3").
                if (key.equals("value")) {
                    // The double is narrowed to float, so digits beyond float precision are lost.
                    // A non-numeric "value" throws, and then no event is sent at all.
                    float value = (float) params.getDouble(key);
                    bundle.putFloat(key, value);
                } else {
                    String value = params.getString(key);
                    bundle.putString(key, value);
                }


            }
            SdkLog.v(TAG, "bundle = " + bundle.toString());
            IAdjustService adjustService = ComponentsHelper.getComponent(IAdjustService.class);
            adjustService.sendAnalyticsEvent(app.getApplication(), event, bundle);
        }catch (Exception e){
            SdkLog.w(TAG,e.toString());
        }

    }

    @GBridgeMethod(callName = SEND_PAY_ANALYTICS_EVENT, sync = true)
    public void sendPayAnalyticsEvent(@GBridgeParam("event") String event, @GBridgeParam("value") double value, @GBridgeParam("currency") String currencyCode) {
        SdkLog.v(TAG, "event = " + event + " & value =" + value + " & currency = " + currencyCode);
        IAdjustService adjustService = ComponentsHelper.getComponent(IAdjustService.class);
        // The amount is narrowed from double to float before it reaches the service.
        adjustService.sendPayAnalyticsEvent(app.getApplication(),event,(float) value,currencyCode);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
