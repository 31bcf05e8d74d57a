/* Stand-in for the old Unity bridge core's log (com.bytedance.unbridge.utils): under the tag "UNBridge". */
package com.bytedance.unbridge.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String msg, Throwable e) {
        Log.e("UNBridge", msg, e);
    }
}
