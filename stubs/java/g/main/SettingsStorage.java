/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): where a settings object keeps its values, a SharedPreferences
 * named by the storage key. Writes wait for apply().
 */
package g.main;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStorage {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SettingsStorage(Context context, String storageKey) {
        preferences = context.getSharedPreferences(storageKey, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public synchronized void putFloat(String key, float value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putFloat(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
