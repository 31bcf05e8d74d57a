/*
 * Process-wide registry that maps a callback interface class to one ICallback instance; the
 * instance is created eagerly when the class loads.
 */
package com.bytedance.ttgame.framework.module.callback;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class CallbackCenter {
    private static CallbackCenter sCallbackCenter = new CallbackCenter();

    private CallbackCenter() {
    }

    public static CallbackCenter getInstance() {
        return sCallbackCenter;
    }

    private Map<Class<? extends ICallback>, ICallback> map = new HashMap<>();

    public <T extends ICallback> void putCallback(@NonNull Class<T> key, @NonNull ICallback callback) {
        // The first callback registered for a class wins; later ones are ignored until
        // removeCallback clears the key.
        if (!map.containsKey(key)) {
            map.put(key, callback);
        }
    }

    /**
     * Returns null when nothing is registered for the key.
     */
    public <T> T getCallback(Class<T> key) {
        return (T) map.get(key);
    }

    public <T> void removeCallback(Class<T> key) {
        if(map.containsKey(key)) {
            map.remove(key);
        }
    }
}
