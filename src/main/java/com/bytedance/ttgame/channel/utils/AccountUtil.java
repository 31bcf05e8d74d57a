package com.bytedance.ttgame.channel.utils;

import android.app.Activity;

/** The progress dialog shown while a channel login is verified (one for all activities). */
public class AccountUtil {
    public static void showDialog(Activity activity) {
        LoadDialogManager.show(activity);
    }

    public static void dissmissDialog(Activity activity) {
        LoadDialogManager.dissmiss(activity);
    }
}
