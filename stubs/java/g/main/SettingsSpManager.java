/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): what the library notes for each settings owner (its storage
 * key): the version of the settings class that last stored, whether old data was moved over, the
 * token of the last answer, and which settings ids it holds data of.
 */
package g.main;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsSpManager {
    private static SettingsSpManager instance;

    private final SharedPreferences preferences;
    private final SettingsDataStore dataStore;

    private SettingsSpManager(Context context) {
        preferences = context.getSharedPreferences("settings_sp_manager", Context.MODE_PRIVATE);
        dataStore = SettingsDataStore.getInstance(context);
    }

    public static synchronized SettingsSpManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsSpManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getVersion(String ownerKey) {
        return preferences.getInt(ownerKey + ".version", 0);
    }

    public void putVersion(String ownerKey, int version) {
        preferences.edit().putInt(ownerKey + ".version", version).apply();
    }

    /** Whether the data store holds settings under the id (the stand-in keeps one store for all owners). */
    public boolean hasStoredData(String ownerKey, String settingsId) {
        return dataStore.getSettingsData(settingsId) != null;
    }

    public boolean isMigrated(String ownerKey) {
        return preferences.getBoolean(ownerKey + ".migrated", false);
    }

    public void markMigrated(String ownerKey) {
        preferences.edit().putBoolean(ownerKey + ".migrated", true).apply();
    }

    public void putToken(String ownerKey, String token) {
        preferences.edit().putString(ownerKey + ".token", token).apply();
    }
}
