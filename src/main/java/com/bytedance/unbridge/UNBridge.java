/*
 * Static forwarders to GBridgeManager, each fixed to the "tunnel_unity" tunnel. handleMsgFromUnity
 * returns nothing, while handleMsgFromUnitySync returns the manager's reply string. Other calls
 * register modules and events or send events with a JSON payload.
 */
package com.bytedance.unbridge;

import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.unity.module.BaseModule;

import org.json.JSONObject;

public class UNBridge {

    public static void handleMsgFromUnity(String msg) {
        GBridgeManager.handleMsgFromEngine("tunnel_unity", msg);
    }

    public static String handleMsgFromUnitySync(String msg) {
        return GBridgeManager.handleMsgFromEngineSync("tunnel_unity", msg);
    }

    /**
     * The Unity-form modules' registration and events, on the same "tunnel_unity" tunnel.
     */
    public static void registerModule(BaseModule module) {
        // Unlike the other calls, this one passes no tunnel id to the manager.
        GBridgeManager.registerModule(module);
    }

    public static void registerEvent(String eventName) {
        GBridgeManager.registerEvent("tunnel_unity", eventName);
    }

    public static void sendEvent(String event, JSONObject msg) {
        GBridgeManager.sendEvent("tunnel_unity", event, msg);
    }
}
