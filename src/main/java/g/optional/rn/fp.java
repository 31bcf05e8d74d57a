package g.optional.rn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/** Reads a JavaScript object's values: null where the key is missing or holds another type. */
public final class fp {
    private fp() {
    }

    /** The string at key. */
    public static String a(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.String ? map.getString(key) : null;
    }

    /** The object at key. */
    public static ReadableMap b(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.Map ? map.getMap(key) : null;
    }

    /** The array at key. */
    public static ReadableArray c(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.Array ? map.getArray(key) : null;
    }
}
