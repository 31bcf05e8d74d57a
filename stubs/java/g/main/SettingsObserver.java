/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): a listener of settings updates; it hears null when an update
 * failed.
 */
package g.main;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsObserver {
    void onSettingsLoaded(SettingsData settingsData);
}
