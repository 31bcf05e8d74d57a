package com.bytedance.ttgame.sdk.module.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.util.Locale;

/**
 * The language the SDK speaks: the one the game chose (kept across restarts), else the device's.
 * Languages are IETF tags as the game gives them ("en", "zh-Hant", ...).
 */
public final class LanguageManager {
    private static final String PREFS = "gsdk_language";
    private static final String KEY_LANGUAGE = "language";

    private LanguageManager() {
    }

    public static String getCurrentLanguage() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        String language = context == null ? null : prefs(context).getString(KEY_LANGUAGE, null);
        return language != null ? language : Locale.getDefault().toLanguageTag();
    }

    /** The game's choice; null or empty goes back to the device's language. */
    public static void setCurrentLanguage(Context context, String language) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (language == null || language.isEmpty()) {
            editor.remove(KEY_LANGUAGE);
        } else {
            editor.putString(KEY_LANGUAGE, language);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
