/*
 * Passes crash-reporting data from the bridge to the ICrashService component. Tags and custom info
 * are copied from the top-level keys of a JSON object into string maps. An exception report goes
 * to the short overload when both filters and params are absent. Otherwise the long overload
 * receives both of them parsed into maps.
 */
package com.bytedance.ttgame.gbridge.module;

import android.text.TextUtils;

import com.bytedance.melbevia.module.crash.api.ICrashService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CrashModule implements BaseModule {
    /**
     * Bridge tunnel name reported by getBridgeTunnel.
     */
    private final String mTunnel;

    public CrashModule(String tunnel) {
        mTunnel = tunnel;
    }
    @GBridgeMethod(callName = "requestGMAddTags")
    public void addTags(@GBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction","addTags");
        // Copies each top-level key with optString, so non-string values arrive as text. For
        // example, {"level":3} gives "level" → "3".
        Map<String,String> tags = new HashMap<>();
        Iterator keys = data.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            tags.put(key,data.optString(key));
        }

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        crashService.addTags(tags);
    }

    @GBridgeMethod(callName = "requestGMAddCustomInfo")
    public void addCustomParams(@GBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction","addCustomParams");
        // Flattened the same way as the tags in addTags.
        Map<String,String> params = new HashMap<>();
        Iterator keys = data.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            params.put(key,data.optString(key));
        }

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        crashService.addCustomParams(params);
    }

    @GBridgeMethod(callName = "requestGMLogException")
    public void reportCrash(
            @GBridgeParam("reason") String reason,
            @GBridgeParam("name") String name,
            @GBridgeParam("stack") String stack,
            @GBridgeParam(value = "filters") JSONObject filters,
            @GBridgeParam(value = "params") JSONObject params
    ) {
        SdkLog.i("SdkInteraction","reportCrash");

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        // With neither filters nor params, the short overload is used and no maps are built.
        if(filters == null && params == null) {
            crashService.reportCrash(reason,name,stack);
        } else {
            try {
                // Both maps start empty, so a null side is passed as an empty map rather than
                // null.
                Map<String,String> filterMap = new HashMap<>();
                Map<String,String> paramsMap = new HashMap<>();
                if(filters != null && !TextUtils.isEmpty(filters.toString())) {
                    filterMap = new Gson().fromJson(filters.toString(), Map.class);
                }

                if(params != null && !TextUtils.isEmpty(params.toString())) {
                    paramsMap = new Gson().fromJson(params.toString(), Map.class);
                }
                crashService.reportCrash(name,reason,stack,filterMap,paramsMap);
            } catch (Exception e) {
                // A parse or reporting failure is only logged. The short overload is not tried as
                // a fallback.
                SdkLog.e("SdkInteraction", "Fail to report crash with filter. " + e.getMessage());
            }
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
