package g.optional.rn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/** Reads a JavaScript object's values: null where the key is missing or holds another type. */
public final class ReadableMaps {
    private ReadableMaps() {
    }

    /** The string at key. */
    public static String getString(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.String ? map.getString(key) : null;
    }

    /** The object at key. */
    public static ReadableMap getMap(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.Map ? map.getMap(key) : null;
    }

    /** The array at key. */
    public static ReadableArray getArray(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.Array ? map.getArray(key) : null;
    }
}
