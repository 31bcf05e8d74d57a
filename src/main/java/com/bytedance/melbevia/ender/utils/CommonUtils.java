/*
 * Returns the fixed version string "1.0"; the Context argument is ignored.
 */
package com.bytedance.melbevia.ender.utils;

import android.content.Context;

public class CommonUtils {
    private static final String VERSION = "1.0";

    public static String getVersionName(Context context) {
        String versionName = VERSION;
        return versionName;
    }

}
