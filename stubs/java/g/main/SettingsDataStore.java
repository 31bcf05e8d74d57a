/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): the last settings fetched under each settings id (their app
 * settings, as JSON text in a SharedPreferences), read back as SettingsData.
 */
package g.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsDataStore {
    private static SettingsDataStore instance;

    private final SharedPreferences preferences;

    private SettingsDataStore(Context context) {
        preferences = context.getSharedPreferences("settings_data_store", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsDataStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The settings last stored under the id, or null. */
    public SettingsData getSettingsData(String settingsId) {
        String json = preferences.getString(settingsId, null);
        if (json == null) {
            return null;
        }
        try {
            return new SettingsData(new JSONObject(json), null);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putSettingsData(String settingsId, SettingsData data) {
        JSONObject app = data.getAppSettings();
        preferences.edit().putString(settingsId, app != null ? app.toString() : "{}").apply();
    }
}
