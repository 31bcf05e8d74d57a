/*
 * Static entry point to the bridge between native code and a game engine: every method looks up
 * the GBridge instance for a tunnel name and forwards the call to it. initTunnel gives a tunnel
 * its engine callback. Modules and event names are registered on a tunnel, events go out to the
 * engine through it, and messages from the engine come in either asynchronously or with a
 * synchronous reply.
 */
package com.bytedance.ttgame.gbridge.common;

import androidx.annotation.NonNull;

import com.bytedance.gbridge.GBridge;
import com.bytedance.gbridge.IBridgeModule;
import com.bytedance.gbridge.IEngineCall;

import java.util.Map;

import org.json.JSONObject;

public class GBridgeManager {

    public static final String TUNNEL_UNITY = "tunnel_unity";
    public static final String TUNNEL_UNREAL = "tunnel_unreal";
    public static final String TUNNEL_ENDER = "tunnel_ender";
    public static final String TUNNEL_RN = "tunnel_rn";

    private GBridgeManager() {

    }

    public static void initTunnel(String tunnelName, IEngineCall engineCall) {
        GBridge.getInstance(tunnelName).setEngineCall(engineCall);
    }

    public static void registerModule(IBridgeModule bridgeModule) {
        // The tunnel comes from the module itself. Any exception from registration is printed and
        // swallowed, so a failing module does not stop the caller.
        try {
            GBridge.getInstance(bridgeModule.getBridgeTunnel()).registerModule(bridgeModule);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerEvent(String tunnelName, String eventName) {
        GBridge.getInstance(tunnelName).registerEvent(eventName);
    }

    public static void sendEvent(String tunnelName, String event, @NonNull JSONObject msg) {
        GBridge.getInstance(tunnelName).sendEvent(event, msg);
    }

    public static void sendEvent(String tunnelName, String event, @NonNull Map<String, Object> msg) {
        GBridge.getInstance(tunnelName).sendEvent(event, msg);
    }

    public static void handleMsgFromEngine(String tunnelName, String msg) {
        GBridge.getInstance(tunnelName).handleMsgFromEngine(msg);
    }

    /**
     * Unlike handleMsgFromEngine, this returns the bridge's reply string directly to the caller.
     */
    public static String handleMsgFromEngineSync(String tunnelName, String msg) {
        return GBridge.getInstance(tunnelName).handleMsgFromEngineSync(msg);
    }

    public static void sendLocalEvent(String tunnelName, String event, @NonNull Map<String, Object> msg) {
        GBridge.getInstance(tunnelName).sendLocalEvent(event, msg);
    }
}
