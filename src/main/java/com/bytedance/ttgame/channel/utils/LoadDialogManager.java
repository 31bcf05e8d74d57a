/*
 * Shows and hides one shared loading dialog from any thread by posting the work to the given
 * activity's UI thread. show reuses the static dialog or builds a new one owned by the activity,
 * then shows it if it is hidden. dissmiss hides whichever dialog is currently shared.
 */
package com.bytedance.ttgame.channel.utils;

import android.app.Activity;

import com.bytedance.ttgame.channel.account.dialog.LoadingDialog;
import com.bytedance.ttgame.channel.base.R;

import timber.log.Timber;

public class LoadDialogManager {

    /**
     * One dialog is shared by all callers. It is built with the activity passed to show and
     * rebuilt for another activity once its own activity is finishing or it is not showing.
     */
    private static volatile LoadingDialog mProgressDialog;

    public static void show(final Activity activity) {
        // Calls with a null or finishing activity are ignored.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                Activity owner = mProgressDialog == null ? null : mProgressDialog.getOwnerActivity();
                // A new dialog is built if none exists. It is also rebuilt when the owner differs
                // and is gone, is finishing, or its dialog is hidden. A dialog still showing over
                // another live activity is kept, so nothing new appears for this one.
                if (mProgressDialog == null || (owner != activity
                        && (owner == null || owner.isFinishing() || !mProgressDialog.isShowing()))) {
                    LoadingDialog progressDialog = new LoadingDialog(activity, R.style.loading_material_dialog_style);
                    progressDialog.setOwnerActivity(activity);
                    progressDialog.setCancelable(true);
                    mProgressDialog = progressDialog;
                }

                mProgressDialog.setCanceledOnTouchOutside(true);

                // Checked again because the activity may have started finishing between posting
                // and running.
                if (!mProgressDialog.isShowing() && !activity.isFinishing()) {
                    try {
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void dissmiss(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Dismisses the shared dialog even if a different activity owns it.
            activity.runOnUiThread(() -> {
                try {
                    if (!activity.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Timber.tag("gsdk").e(e);
                }
            });
        }
    }

}
