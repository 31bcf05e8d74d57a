/*
 * Keeps key-value pairs in a concurrent in-memory map in front of the shared preferences file
 * "gsdk_cache". Writes go to both, and reads try memory first and fill it from the preferences on
 * a miss. Values other than strings, ints, longs, floats and booleans are written as their string
 * form, and string arrays as one joined string. The preferences come from the module manager's app
 * context, or from the context given to init when that is null.
 */
package com.bytedance.ttgame.main.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ICacheService: values kept in memory and, where SharedPreferences can hold them (strings,
 * numbers, booleans, string sets and arrays), written through to them, so they outlive a restart.
 * Any other object (putObject) is kept in memory only.
 */
public class CacheService implements ICacheService {
    private static final String PREFS = "gsdk_cache";
    /** String arrays are kept as one string, the items joined by this separator. */
    private static final String ARRAY_SEPARATOR = "\u001f";

    private final Map<String, Object> memory = new ConcurrentHashMap<>();
    private Context appContext;

    @Override
    public void init(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void put(String key, Object defaultValue) {
        // A null value removes the key from memory and from the preferences, since
        // ConcurrentHashMap cannot hold null.
        if (defaultValue == null) {
            memory.remove(key);
            prefs().edit().remove(key).apply();
            return;
        }
        memory.put(key, defaultValue);
        SharedPreferences.Editor editor = prefs().edit();
        if (defaultValue instanceof String) {
            editor.putString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            editor.putInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            editor.putLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            editor.putFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defaultValue);
        } else {
            // Doubles and all other types are kept as text, so after a restart they come back as
            // strings unless get is given a Double default. Example: put("k", 1.5d) stores "1.5";
            // a later get("k", 0d) served from the preferences parses it back to 1.5.
            editor.putString(key, String.valueOf(defaultValue));
        }
        editor.apply();
    }

    /** The value cached, else the one kept (read as the default's type), else the default. */
    @Nullable
    @Override
    public Object get(String key, Object defaultValue) {
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        SharedPreferences prefs = prefs();
        // Checked first because each typed getter needs a default of its own type; a missing key
        // returns the default without caching it.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Double && prefs.getAll().get(key) instanceof String) {
            value = Double.valueOf(prefs.getString(key, null));
        } else {
            // With a null or String default, or any other type, the raw stored object is returned,
            // whatever its stored type.
            value = prefs.getAll().get(key);
        }
        // The value read is cached, so later gets skip the preferences.
        memory.put(key, value);
        return value;
    }

    /** cache: also keep the set in memory. */
    @Override
    public void putStringSet(String key, Set<String> defaultValue, boolean cache) {
        if (cache && defaultValue != null) {
            // The set is copied into memory, so later changes to the caller's set do not show
            // through the cache.
            memory.put(key, new HashSet<>(defaultValue));
        } else {
            // Without cache, any old in-memory value is dropped so that get reads the new value
            // from the preferences.
            memory.remove(key);
        }
        prefs().edit().putStringSet(key, defaultValue).apply();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue, boolean cache) {
        Object value = memory.get(key);
        if (value instanceof Set) {
            return (Set<String>) value;
        }
        Set<String> kept = prefs().getStringSet(key, defaultValue);
        if (cache && kept != null) {
            memory.put(key, new HashSet<>(kept));
        }
        return kept;
    }

    @Override
    public void putStringArray(String key, String[] defaultValue, boolean cache) {
        if (cache && defaultValue != null) {
            memory.put(key, defaultValue.clone());
        } else {
            memory.remove(key);
        }
        // Example: {"a","b"} is stored as a, the separator, then b; a null array removes the key.
        prefs().edit().putString(key, defaultValue == null ? null : String.join(ARRAY_SEPARATOR, defaultValue)).apply();
    }

    @Nullable
    @Override
    public String[] getStringArray(String key, String[] defaultValue, boolean cache) {
        Object value = memory.get(key);
        if (value instanceof String[]) {
            // Returned as a copy so callers cannot change the cached array.
            return ((String[]) value).clone();
        }
        String joined = prefs().getString(key, null);
        if (joined == null) {
            return defaultValue;
        }
        // An empty string reads as no items, and the -1 limit keeps trailing empty items, so
        // {"a",""} reads back with both.
        String[] kept = joined.isEmpty() ? new String[0] : joined.split(ARRAY_SEPARATOR, -1);
        if (cache) {
            memory.put(key, kept.clone());
        }
        return Arrays.copyOf(kept, kept.length);
    }

    @Override
    public void putObject(String key, Object object) {
        if (object == null) {
            memory.remove(key);
        } else {
            memory.put(key, object);
        }
    }

    @Nullable
    @Override
    public Object getObject(String key) {
        return memory.get(key);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return context().getSharedPreferences(name, mode);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Context context() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context != null ? context : appContext;
    }
}
