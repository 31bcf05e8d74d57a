package com.bytedance.unbridge;

import com.bytedance.ttgame.gbridge.common.GBridgeManager;

public class UNBridge {

    /**
     * Entry points called from Unity, forwarding to the "tunnel_unity" tunnel.
     */
    public static void handleMsgFromUnity(String msg) {
        GBridgeManager.handleMsgFromEngine("tunnel_unity", msg);
    }

    public static String handleMsgFromUnitySync(String msg) {
        return GBridgeManager.handleMsgFromEngineSync("tunnel_unity", msg);
    }
}
