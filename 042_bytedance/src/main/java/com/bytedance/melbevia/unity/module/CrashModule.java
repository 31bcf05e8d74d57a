/*
 * Bridge calls that forward crash-reporting data to ICrashService without replying to the caller.
 * Two calls copy every key of a JSON object into a string map of tags or custom info. The third
 * passes an exception's reason, name and stack text as received.
 */
package com.bytedance.melbevia.unity.module;

import com.bytedance.melbevia.module.crash.api.ICrashService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CrashModule implements BaseModule {

    @UNBridgeMethod(callName = "requestGMAddTags")
    public void addTags(@UNBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction", "addTags");
        Map<String, String> tags = new HashMap<>();
        // Every value is read with optString, so numbers and booleans become text. For example,
        // {"level": 3} yields level → "3". HashMap keeps no key order.
        for (Iterator<String> itr = data.keys(); itr.hasNext();) {
            String key = itr.next();
            String value = data.optString(key);

            tags.put(key, value);
        }
        ICrashService service = ComponentsHelper.getComponent(ICrashService.class);
        service.addTags(tags);
    }

    /**
     * Exposed as requestGMAddCustomInfo. It builds its map the same way as addTags but hands it to
     * addCustomParams.
     */
    @UNBridgeMethod(callName = "requestGMAddCustomInfo")
    public void addCustomParams(@UNBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction", "addCustomParams");
        Map<String, String> customInfo = new HashMap<>();
        for (Iterator<String> itr = data.keys(); itr.hasNext();) {
            String key = itr.next();
            String value = data.optString(key);

            customInfo.put(key, value);
        }
        ICrashService service = ComponentsHelper.getComponent(ICrashService.class);
        service.addCustomParams(customInfo);
    }

    /**
     * Exposed as requestGMLogException. The bridge parameters reason, name and stack map straight
     * onto the service's three arguments.
     */
    @UNBridgeMethod(callName = "requestGMLogException")
    public void reportCrash(
            @UNBridgeParam("reason") String reason,
            @UNBridgeParam("name") String name,
            @UNBridgeParam("stack") String stackTrace) {
        SdkLog.i("SdkInteraction", "reportCrash");
        ICrashService service = ComponentsHelper.getComponent(ICrashService.class);
        service.reportCrash(reason, name, stackTrace);
    }

}
