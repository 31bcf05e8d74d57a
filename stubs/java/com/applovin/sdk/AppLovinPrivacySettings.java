/*
 * Part of the stand-in for AppLovin's SDK (com.applovin; not rebuilt): the user's privacy flags
 * (consent, age restriction, do-not-sell), kept as they are told in the app's SharedPreferences
 * "applovin_privacy", so they last across starts; a flag never told is false.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLovinPrivacySettings {
    private static final String HAS_USER_CONSENT = "has_user_consent";
    private static final String IS_AGE_RESTRICTED_USER = "is_age_restricted_user";
    private static final String DO_NOT_SELL = "do_not_sell";

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        prefs(context).edit().putBoolean(HAS_USER_CONSENT, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean(HAS_USER_CONSENT, false);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        prefs(context).edit().putBoolean(IS_AGE_RESTRICTED_USER, isAgeRestrictedUser).apply();
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return prefs(context).getBoolean(IS_AGE_RESTRICTED_USER, false);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        prefs(context).edit().putBoolean(DO_NOT_SELL, doNotSell).apply();
    }

    public static boolean isDoNotSell(Context context) {
        return prefs(context).getBoolean(DO_NOT_SELL, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
    }
}
