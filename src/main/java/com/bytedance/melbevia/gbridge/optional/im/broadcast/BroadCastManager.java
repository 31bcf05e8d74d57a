/*
 * Caches images by message UUID in one static map shared by all callers: put stores, getImage
 * reads and release empties it.
 */
package com.bytedance.melbevia.gbridge.optional.im.broadcast;

import com.bytedance.melbevia.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadCastManager {
    private static Map<String, GMIMImage> sImageMap = new ConcurrentHashMap<>();

    public static void put(String msgUuid, GMIMImage image) {
        // Null input is silently ignored, since the concurrent map rejects nulls; putting a
        // repeated id replaces its earlier image.
        if (msgUuid == null || image == null) {
            return;
        }
        sImageMap.put(msgUuid, image);
    }

    public static GMIMImage getImage(String msgUuid) {
        // A null id, an id never put, or one cleared by release all return null.
        if (msgUuid == null) {
            return null;
        }
        return sImageMap.get(msgUuid);
    }

    /**
     * Drops every cached image (on IM logout).
     */
    public static void release() {
        sImageMap.clear();
    }
}
