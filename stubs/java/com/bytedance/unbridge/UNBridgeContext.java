/*
 * Stand-in for the old Unity bridge core: the call that a Unity-form module answers. The GBridge
 * stand-in makes it as it makes a GBridgeContext, so each answer leaves the same way:
 * {"target": callName, "callbackId": id, "data": result}.
 */
package com.bytedance.unbridge;

import com.bytedance.gbridge.GBridge;
import com.bytedance.gbridge.GBridgeContext;

public class UNBridgeContext extends GBridgeContext {

    public UNBridgeContext(GBridge bridge, String target, String callbackId) {
        super(bridge, target, callbackId);
    }
}
