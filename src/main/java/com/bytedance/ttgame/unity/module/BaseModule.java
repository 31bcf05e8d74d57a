package com.bytedance.ttgame.unity.module;

import com.bytedance.gbridge.IBridgeModule;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;

import org.json.JSONObject;

/**
 * What every Unity-form bridge module shares: it serves on the Unity tunnel (UNBridge registers it
 * there), and the GBridge modules' put that never throws.
 */
public interface BaseModule extends IBridgeModule {

    static void add(JSONObject json, String key, Object value) {
        com.bytedance.ttgame.gbridge.module.BaseModule.add(json, key, value);
    }

    @Override
    default String getBridgeTunnel() {
        return GBridgeManager.TUNNEL_UNITY;
    }
}
