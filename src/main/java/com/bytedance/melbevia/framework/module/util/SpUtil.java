package com.bytedance.melbevia.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags the SDK keeps across starts, in the app's SharedPreferences "gsdk_sp". */
public final class SpUtil {
    private static final String NAME = "gsdk_sp";

    private SpUtil() {
    }

    /** The flag under key, or defaultValue when it was never set. */
    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
