/*
 * Static helper over SharedPreferences. initSpManager stores a context, and getPreferences opens
 * each named file in private mode on first use and caches it by name. put writes one value chosen
 * by its runtime type and saves with apply. get picks the typed getter from the default value's
 * class and returns the default when reading fails. initSpManager must run before put or get.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpManager {

    /**
     * Cache of opened preferences keyed by file name, so each file is fetched from the context
     * once.
     */
    private static final Map<String, SharedPreferences> spCache = new HashMap<>();

    private static Context context;

    public static void initSpManager(Context context) {
        SpManager.context = context;
    }

    private static SharedPreferences getPreferences(String spName) {
        if (context == null) {
            // Using put or get before initSpManager throws here. In get this happens before the
            // try block, so it reaches the caller.
            throw new IllegalArgumentException("context can not be null");
        } else {
            SharedPreferences preferences = spCache.get(spName);
            if (preferences == null) {
                preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                spCache.put(spName, preferences);
            }
            return preferences;
        }
    }

    public static <T> void put(@NonNull String spName, String key, T value) {
        SharedPreferences preferences = getPreferences(spName);
        SharedPreferences.Editor edit = preferences.edit();
        // A null key writes nothing, but apply still runs on the empty edit.
        if (key != null) {
            // Types outside Integer, Long, Boolean, Float, Set and String, including null and
            // Double, fall through and leave the key untouched.
            if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                edit.putStringSet(key, (Set<String>) value);

            } else if (value instanceof String) {
                edit.putString(key, String.valueOf(value));
            }
        }
        edit.apply();
    }

    public static <T> T get(@NonNull String spName, @NonNull String propertyName, @NonNull T defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        try {
            // o first holds the default's Class and is then reused for the value read. Example: a
            // default of 0 gives Integer.class, so getInt is used.
            Object o = defaultValue.getClass();
            if (o == String.class) {
                o = preferences.getString(propertyName, (String) defaultValue);
            } else if (o == Integer.class) {
                o = preferences.getInt(propertyName, (Integer) defaultValue);
            } else if (o == Float.class) {
                o = preferences.getFloat(propertyName, (Float) defaultValue);
            } else if (o == Long.class) {
                o = preferences.getLong(propertyName, (Long) defaultValue);
            } else if (o == Boolean.class) {
                o = preferences.getBoolean(propertyName, (Boolean) defaultValue);
            } else if (Set.class.isAssignableFrom((Class<?>) o)) {
                o = preferences.getStringSet(propertyName, (Set<String>) defaultValue);
            } else {
                // AssertionError is an Error, not an Exception, so an unsupported default type
                // such as Double escapes the catch below and reaches the caller.
                throw new AssertionError();
            }
            return (T) o;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
