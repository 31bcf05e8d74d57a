/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.optional.push):
 * the app icon's red badge switch and its settings (JSON text), kept as they are set.
 */
package app.optional.push;

import android.content.Context;

public final class RedbadgeSetting {
    private static RedbadgeSetting instance;

    private volatile boolean redBadgeShow;
    private volatile String redBadgeSettings;

    private RedbadgeSetting() {
    }

    public static synchronized RedbadgeSetting getInstance(Context context) {
        if (instance == null) {
            instance = new RedbadgeSetting();
        }
        return instance;
    }

    public void setRedBadgeShow(boolean show) {
        redBadgeShow = show;
    }

    public void setRedBadgeSettings(String settings) {
        redBadgeSettings = settings;
    }
}
