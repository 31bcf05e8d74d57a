/*
 * Exposes the analytics and remote-config calls of the IAdjustService component to the game
 * bridge. Each annotated method is bound to one of the call-name constants, logs its inputs, looks
 * up the service through ComponentsHelper on each call, and forwards its arguments. The two event
 * methods also pass the Application from the injected provider, while the four sync getters return
 * the service's answer directly. getBridgeTunnel reports the tunnel string fixed by the
 * constructor.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.os.Bundle;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.adjust.api.IAdjustService;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustModule implements BaseModule {
    private static final String TAG = "AdjustModule";

    /**
     * Each constant is the callName of one annotated method below, so changing a value changes the
     * name that method is bound to.
     */
    private static final String SEND_ANALYTICS_EVENT = "sendAnalyticsEvent";
    private static final String SEND_PAY_ANALYTICS_EVENT = "sendPayAnalyticsEvent";

    private static final String SET_FIREBASE_REMOTE_CONFIG_DEFAULTS = "setFirebaseRemoteConfigDefaults";
    private static final String GET_REMOTE_CONFIG_STRING_VALUE = "getFirebaseRemoteConfigStringValueForKey";
    private static final String GET_REMOTE_CONFIG_BOOLEAN_VALUE = "getFirebaseRemoteConfigBooleanValueForKey";
    private static final String GET_REMOTE_CONFIG_DOUBLE_VALUE = "getFirebaseRemoteConfigDoubleValueForKey";
    private static final String GET_REMOTE_CONFIG_LONG_VALUE = "getFirebaseRemoteConfigLongValueForKey";

    /**
     * Supplies the Application handed to the service by the two event methods.
     */
    private IApplicationProvider app;
    /**
     * Set once by the constructor and returned unchanged by getBridgeTunnel.
     */
    private String mTunnel;


    public AdjustModule(String mTunnel, IApplicationProvider app){
        this.mTunnel = mTunnel;
        this.app = app;
    }

    @GBridgeMethod(callName = SEND_ANALYTICS_EVENT)
    public void sendAnalyticsEvent(@GBridgeParam("event") String event,
                                   @GBridgeParam("params") JSONObject params) {
        // params must be non-null, because this logging line runs before the try block below.
        SdkLog.v(TAG, "event = " + event + " & params =" + params.toString());

        Bundle bundle = new Bundle();
        // An exception while building the bundle or calling the service is logged as a warning and
        // swallowed, so an event that fails conversion is never sent.
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // "value" is passed on as a number, every other key as text
                if (key.equals("value")){
                    // getDouble accepts a number or a numeric string. For example, 12.99 becomes
                    // 12.99f, while a non-numeric value throws and drops the whole event.
                    float value = (float) params.getDouble(key);
                    bundle.putFloat(key, value);
                }else{
                    // Android's getString coerces non-string values to text, so every key other
                    // than "value" arrives as a string.
                    String value = params.getString(key);
                    bundle.putString(key, value);
                }

            }
            SdkLog.v(TAG, "bundle = " + bundle.toString());

            // The component is fetched on every call, and the same holds in the methods below.
            IAdjustService module = ComponentsHelper.getComponent(IAdjustService.class);
            module.sendAnalyticsEvent(app.getApplication(), event, bundle);
        }catch (Exception e){
            SdkLog.w(TAG, e.toString());
        }
    }

    @GBridgeMethod(callName = SEND_PAY_ANALYTICS_EVENT)
    public void sendPayAnalyticsEvent(@GBridgeParam("event") String event,
                                      @GBridgeParam("value") double value,
                                      @GBridgeParam("currency") String currency) {
        SdkLog.v(TAG, "event = " + event + " & value =" + value + " & currency = " + currency);

        IAdjustService module = ComponentsHelper.getComponent(IAdjustService.class);
        // The double is narrowed to float, so 19.99 reaches the service as the nearest float,
        // about 19.9899998.
        module.sendPayAnalyticsEvent(app.getApplication(), event, (float) value, currency);
    }

    @GBridgeMethod(callName = SET_FIREBASE_REMOTE_CONFIG_DEFAULTS)
    public void setFirebaseRemoteConfigDefaults(@GBridgeParam("defaultConfig")
                                                        JSONObject params){
        SdkLog.v(TAG, "params=" + params);

        IAdjustService module = ComponentsHelper.getComponent(IAdjustService.class);
        // The JSON object is passed through as is, with none of the per-key conversion used by
        // sendAnalyticsEvent.
        module.setFirebaseRemoteConfigDefaults(params);
    }

    /**
     * The four getters have no try block, so any exception from the lookup or the service reaches
     * the bridge caller.
     */
    @GBridgeMethod(callName = GET_REMOTE_CONFIG_STRING_VALUE, sync = true)
    public String getFirebaseRemoteConfigStringValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);

        return ComponentsHelper.getComponent(IAdjustService.class).getFirebaseRemoteConfigStringValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_BOOLEAN_VALUE, sync = true)
    public boolean getFirebaseRemoteConfigBooleanValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);

        return ComponentsHelper.getComponent(IAdjustService.class).getFirebaseRemoteConfigBooleanValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_DOUBLE_VALUE, sync = true)
    public double getFirebaseRemoteConfigDoubleValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);

        return ComponentsHelper.getComponent(IAdjustService.class).getFirebaseRemoteConfigDoubleValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_LONG_VALUE, sync = true)
    public long getFirebaseRemoteConfigLongValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);

        return ComponentsHelper.getComponent(IAdjustService.class).getFirebaseRemoteConfigLongValueForKey(key);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
