package com.bytedance.ttgame.unity.module;

import android.text.TextUtils;

import com.bytedance.melbevia.module.crash.api.ICrashService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Crash-reporting bridge methods that forward to the crash service.
 */
public class CrashModule implements BaseModule {
    @UNBridgeMethod(callName = "requestGMAddTags")
    public void addTags(@UNBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction","addTags");
        Map<String,String> tags = new HashMap<>();
        Iterator keys = data.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            tags.put(key,data.optString(key));
        }

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        crashService.addTags(tags);
    }

    @UNBridgeMethod(callName = "requestGMAddCustomInfo")
    public void addCustomParams(@UNBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction","addCustomParams");
        Map<String,String> params = new HashMap<>();
        Iterator keys = data.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            params.put(key,data.optString(key));
        }

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        crashService.addCustomParams(params);
    }

    @UNBridgeMethod(callName = "requestGMLogException")
    public void reportCrash(
            @UNBridgeParam("reason") String reason,
            @UNBridgeParam("name") String name,
            @UNBridgeParam("stack") String stack,
            @UNBridgeParam(value = "filters",optional = true) JSONObject filters,
            @UNBridgeParam(value = "params",optional = true) JSONObject params
    ) {
        SdkLog.i("SdkInteraction","reportCrash");

        ICrashService crashService = ComponentsHelper.getComponent(ICrashService.class);
        // With neither filters nor params, the plain three-argument report is used.
        if(filters == null && params == null) {
            crashService.reportCrash(reason,name,stack);
        } else {
            try {
                // Whichever JSON object is absent is sent as an empty map.
                Map<String,String> filterMap = new HashMap<>();
                Map<String,String> paramsMap = new HashMap<>();
                if(filters != null && !TextUtils.isEmpty(filters.toString())) {
                    filterMap = new Gson().fromJson(filters.toString(), Map.class);
                }

                if(params != null && !TextUtils.isEmpty(params.toString())) {
                    paramsMap = new Gson().fromJson(params.toString(), Map.class);
                }
                crashService.reportCrash(reason,name,stack,filterMap,paramsMap);
            } catch (Exception e) {
                SdkLog.e("SdkInteraction", "Fail to report crash with filter. " + e.getMessage());
            }
        }
    }
}
