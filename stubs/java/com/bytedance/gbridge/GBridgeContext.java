/*
 * Stand-in for the GBridge core: the call that a module answers, later and from any thread, as
 * often as it likes. Each answer leaves through the tunnel as
 * {"target": callName, "callbackId": id, "data": result}. The old Unity bridge's UNBridgeContext is
 * one too.
 */
package com.bytedance.gbridge;

import org.json.JSONObject;

import java.util.Map;

public class GBridgeContext {
    private final GBridge bridge;
    private final String target;
    private final String callbackId;

    protected GBridgeContext(GBridge bridge, String target, String callbackId) {
        this.bridge = bridge;
        this.target = target;
        this.callbackId = callbackId;
    }

    public void callBackResult(JSONObject result) {
        bridge.send(GBridge.with(bridge.message(target, callbackId), "data", result));
    }

    public void callBackResult(Map<String, Object> result) {
        callBackResult(result == null ? null : new JSONObject(result));
    }
}
