/*
 * Stand-in for bdlocation's ActivityLifecycleUtils (the maker's location library, not served):
 * tells a listener when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last activity stops).
 */
package com.bytedance.bdlocation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleUtils {

    public interface ForegroundStateListener {
        void onForegroundStateChanged(boolean foreground);
    }

    public static void register(Application application, final ForegroundStateListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    listener.onForegroundStateChanged(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    listener.onForegroundStateChanged(false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
