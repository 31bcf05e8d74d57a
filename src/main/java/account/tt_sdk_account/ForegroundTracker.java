/*
 * Tracks whether any activity is visible by counting activities between onActivityStarted and
 * onActivityStopped. The count only moves once an instance is registered as Application lifecycle
 * callbacks.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The counter is static, so isAppForeground can read it without an instance, and all
     * registered instances share it. For example, two starts and one stop leave 1, which reads as
     * foreground.
     */
    private static int startedActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount --;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isAppForeground() {
        return startedActivityCount > 0;
    }
}
