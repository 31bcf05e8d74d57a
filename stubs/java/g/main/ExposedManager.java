/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): the library's storage switches. The stand-in keeps each
 * settings id in its own storage, not all app settings in one SharedPreferences.
 */
package g.main;

import android.content.Context;

public final class ExposedManager {
    private static final ExposedManager INSTANCE = new ExposedManager();

    private ExposedManager() {
    }

    public static ExposedManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isUseOneSpForAppSettings() {
        return false;
    }
}
