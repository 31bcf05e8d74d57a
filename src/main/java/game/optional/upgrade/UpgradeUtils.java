package game.optional.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UpgradeUtils {

    private UpgradeUtils() {
    }

    /**
     * The installed package's versionName, or null when the package manager does not know it.
     */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
