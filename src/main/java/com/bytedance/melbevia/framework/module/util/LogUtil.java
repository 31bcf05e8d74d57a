/*
 * Static wrappers that write a message to the Android log at error, warning, info, debug or
 * verbose level, all under one fixed tag.
 */
package com.bytedance.melbevia.framework.module.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "framework";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void logw(String msg) {
        Log.w(TAG, msg);
    }

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void logv(String msg) {
        Log.v(TAG, msg);
    }
}
