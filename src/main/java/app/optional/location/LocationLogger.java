/*
 * Wraps android.util.Log for the location module. The one- and two-argument overloads fill in a
 * default tag and a null throwable, then delegate to the three-argument form of the same level.
 * Info and debug output appears only if debug mode was on when the class loaded; error output is
 * written regardless.
 */
package app.optional.location;

import android.util.Log;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationLogger {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Read once during class initialisation, so changing the BDLocationConfig debug setting
     * afterwards does not affect this logger.
     */
    private static boolean debugEnabled = BDLocationConfig.isDebug();

    public static void info(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeRedirect, true, "") != null) {
            return;
        }
        info("BDLocation", message);
    }

    public static void info(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeRedirect, true, "") != null) {
            return;
        }
        info(tag, message, null);
    }

    /**
     * Log.i accepts a null Throwable and then prints the message without a stack trace.
     */
    public static void info(String tag, String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{tag, message, e}, null, changeRedirect, true, "") != null) {
            return;
        }
        if (debugEnabled) {
            Log.i(tag, message, e);
        }
    }

    public static void debug(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeRedirect, true, "") != null) {
            return;
        }
        debug("BDLocation", message);
    }

    public static void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeRedirect, true, "") != null) {
            return;
        }
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{tag, message, e}, null, changeRedirect, true, "") != null) {
            return;
        }
        if (debugEnabled) {
            Log.d(tag, message, e);
        }
    }

    public static void error(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeRedirect, true, "") != null) {
            return;
        }
        error("BDLocation", message);
    }

    public static void error(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeRedirect, true, "") != null) {
            return;
        }
        error(tag, message, null);
    }

    /**
     * Not gated by debugEnabled, so errors reach logcat whatever the debug setting.
     */
    public static void error(String tag, String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{tag, message, e}, null, changeRedirect, true, "") != null) {
            return;
        }
        Log.e(tag, message, e);
    }

    /**
     * Here the second parameter is the throwable, not a message; error("x", e) logs "x" under the
     * default tag, whereas error("t", "x") treats "t" as the tag.
     */
    public static void error(String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{message, e}, null, changeRedirect, true, "") != null) {
            return;
        }
        error("BDLocation", message, e);
    }
}
