/*
 * Stand-in for the SDK's debug tool ("magic box", g.optional.debug_sdk.DebugTool, obfuscated and not
 * in the repo): installed with the application (install), it puts a floating icon over the resumed
 * activity while the icon is shown (setFloatIconShown); tapping the icon opens the magic box, a
 * dialog with the one debug switch the SDK reads, debug_flag_open in the preferences
 * shared_prefs_doraemon. The icon's showing and hiding go to the log (tag DebugTool).
 */
package g.optional.debug_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class DebugTool {
    /** The tag of the floating icon's view. */
    public static final String FLOAT_ICON_TAG = "gsdk_debug_float_icon";
    static final String PREFS = "shared_prefs_doraemon";
    static final String DEBUG_FLAG = "debug_flag_open";

    private static Application sApplication;
    private static Activity sResumed;
    private static boolean sShown;

    private DebugTool() {
    }

    public static synchronized void install(Application application) {
        if (sApplication != null) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                sResumed = activity;
                if (sShown) {
                    attach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                detach(activity);
                if (sResumed == activity) {
                    sResumed = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Shows or hides the floating icon (over the resumed activity, and every one resumed later). */
    public static synchronized void setFloatIconShown(boolean shown) {
        sShown = shown;
        if (sResumed == null) {
            return;
        }
        if (shown) {
            attach(sResumed);
        } else {
            detach(sResumed);
        }
    }

    private static void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(FLOAT_ICON_TAG) != null) {
            return;
        }
        ImageView icon = new ImageView(activity);
        icon.setTag(FLOAT_ICON_TAG);
        icon.setImageResource(android.R.drawable.ic_menu_manage);
        icon.setOnClickListener(v -> openMagicBox(activity));
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        decor.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        Log.i("DebugTool", "floating icon shown over " + activity.getClass().getName());
    }

    private static void detach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View icon = decor.findViewWithTag(FLOAT_ICON_TAG);
        if (icon != null) {
            decor.removeView(icon);
            Log.i("DebugTool", "floating icon hidden from " + activity.getClass().getName());
        }
    }

    private static void openMagicBox(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean[] checked = {prefs.getBoolean(DEBUG_FLAG, false)};
        new AlertDialog.Builder(activity)
                .setTitle("Magic box")
                .setMultiChoiceItems(new CharSequence[]{"Debug mode"}, checked,
                        (dialog, which, isChecked) -> prefs.edit().putBoolean(DEBUG_FLAG, isChecked).apply())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
