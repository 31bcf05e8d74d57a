/*
 * Holds the region type and opens the tool's home screen. initEnder must run before startEnder,
 * because EnderHomeActivity shows only a toast and builds nothing when no provider has been handed
 * to it.
 */
package com.bytedance.melbevia.warship;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.melbevia.warship.activity.EnderHomeActivity;

public class EnderManager {

    public static final String TYPE_CN = "cn";
    public static final String TYPE_I18n = "i18n";

    /**
     * Read by EnderHomeActivity.registerModules, where only the value of TYPE_CN adds one extra
     * module loaded by class name. It stays TYPE_CN until initEnder overwrites it.
     */
    public static String sCurrType = TYPE_CN;

    public static void initEnder(String type, IApplicationProvider applicationProvider) {
        sCurrType = type;
        EnderHomeActivity.setApplicationProvider(applicationProvider);
    }

    public static void startEnder(Context context) {
        context.startActivity(new Intent(context, EnderHomeActivity.class));
    }

}
