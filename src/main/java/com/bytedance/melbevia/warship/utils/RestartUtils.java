package com.bytedance.melbevia.warship.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class RestartUtils {

    /**
     * Opens the app's system settings page, where the user allows it to start by itself (needed
     * for the restart after exit).
     */
    public static void openAutoStartSettingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
