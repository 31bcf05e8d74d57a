/*
 * Bridges two analytics calls from the engine to the IAdjustService component, logging each
 * request first. General events arrive as a JSON object that is flattened into an Android Bundle,
 * with the value key stored as a float and every other key as a string. Payment events pass an
 * amount and a currency straight through.
 */
package com.bytedance.ttgame.unity.optional;

import android.os.Bundle;

import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustModule implements BaseModule {
    private static final String TAG = "AdjustModule";

    //----- NOT MODIFY CALL NAME -----//
    private static final String SEND_ANALYTICS_EVENT = "sendAnalyticsEvent";
    private static final String SEND_PAY_ANALYTICS_EVENT = "sendPayAnalyticsEvent";

    private GameApplication app;

    public AdjustModule(GameApplication application) {
        this.app = application;
    }

    /**
     * Runs synchronously and returns nothing. Any exception while reading params or sending is
     * caught and logged as a warning, so a bad request drops the event instead of failing the
     * call.
     */
    @UNBridgeMethod(callName = SEND_ANALYTICS_EVENT, sync = true)
    public void sendAnalyticsEvent(@UNBridgeParam("event") String event,
                                   @UNBridgeParam("params") JSONObject params) {
        SdkLog.v(TAG, "event = " + event + " & params =" + params.toString());

        Bundle bundle = new Bundle();
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only the exact key "value" is numeric: {"value":9.99,"level":3} becomes
                // putFloat("value", 9.99f) and putString("level", "3"). A value that cannot be
                // read as a double throws, which drops the whole event.
                if (key.equals("value")) {
                    float value = (float) params.getDouble(key);
                    bundle.putFloat(key, value);
                } else {
                    String value = params.getString(key);
                    bundle.putString(key, value);
                }
            }
            SdkLog.v(TAG, "bundle = " + bundle.toString());
            IAdjustService component = ComponentsHelper.getComponent(IAdjustService.class);
            component.sendAnalyticsEvent(app, event, bundle);
        } catch (Exception e) {
            SdkLog.w(TAG, e.toString());
        }
    }

    /**
     * The amount arrives as a double and is narrowed to float before sending, so digits beyond
     * float precision are lost.
     */
    @UNBridgeMethod(callName = SEND_PAY_ANALYTICS_EVENT, sync = true)
    public void sendPayAnalyticsEvent(@UNBridgeParam("event") String event,
                                      @UNBridgeParam("value") double value,
                                      @UNBridgeParam("currency") String currency) {
        SdkLog.v(TAG, "event = " + event + " & value =" + value + " & currency = " + currency);
        IAdjustService component = ComponentsHelper.getComponent(IAdjustService.class);
        component.sendPayAnalyticsEvent(app, event, (float) value, currency);
    }
}
