package account.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the account module (is_auto_login, is_guest_entrance, ...) in the SDK's preferences file,
 * the one the channel layer's SpUtil reads too.
 */
public class SharedPrefsUtils {
    static final String PREFS_NAME = "gsdk_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }
}
