/*
 * Keeps GMIMImage objects in a static ConcurrentHashMap keyed by uuid, shared by every caller in
 * the process; entries are only added or replaced, never removed.
 */
package com.bytedance.ttgame.unity.optional.im.broadcast;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadCastManager {

    private static Map<String, GMIMImage> sImageMap = new ConcurrentHashMap<>();

    public static void put(String uuid, GMIMImage image) {
        // ConcurrentHashMap throws on null keys or values, so such calls are dropped instead.
        if (uuid == null || image == null) {
            return;
        }
        sImageMap.put(uuid, image);
    }

    public static GMIMImage getImage(String uuid) {
        if (uuid == null) return null;
        return sImageMap.get(uuid);
    }

}
