package com.bytedance.melbevia.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Boolean flags in the SDK's preferences file ("tt_game"), the one the account module's flags use. */
public class SpUtil {
    private static final String PREFS_NAME = "tt_game";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
