/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): its own
 * switches (such as "debug_flag_open"). Nothing in this program sets one, so each answers its
 * default.
 */
package app.main;

import android.content.Context;

public final class SettingsUtil {

    private SettingsUtil() {
    }

    public static boolean getBoolean(String key, Context context, boolean defaultValue) {
        return defaultValue;
    }
}
