package com.bytedance.unbridge;

import com.bytedance.ttgame.gbridge.common.GBridgeManger;

public class UNBridge {

    /**
     * Entry points called from Unity, forwarding to the "tunnel_unity" tunnel.
     */
    public static void handleMsgFromUnity(String msg) {
        GBridgeManger.handleMsgFromEngine("tunnel_unity", msg);
    }

    public static String handleMsgFromUnitySync(String msg) {
        return GBridgeManger.handleMsgFromEngineSync("tunnel_unity", msg);
    }
}
