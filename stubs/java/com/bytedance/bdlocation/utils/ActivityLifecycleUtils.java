/*
 * Stand-in for bdlocation's ActivityLifecycleUtils (the maker's location library, not served):
 * tells a listener when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last activity stops). Registered while the app runs (e.g. at the SDK's init,
 * after the game's activity started), it counts the activities already started then: those of the
 * app's activity thread that are not stopped.
 */
package com.bytedance.bdlocation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class ActivityLifecycleUtils {

    public interface ForegroundStateListener {
        void onForegroundStateChanged(boolean foreground);
    }

    public static void register(Application application, final ForegroundStateListener listener) {
        final Set<Activity> started = startedActivities();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                if (started.add(activity) && started.size() == 1) {
                    listener.onForegroundStateChanged(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started.remove(activity) && started.isEmpty()) {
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

    /** The app's activities that are not stopped now (the activity thread's records; none when unreadable). */
    private static Set<Activity> startedActivities() {
        Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<>());
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field records = thread.getClass().getDeclaredField("mActivities");
            records.setAccessible(true);
            Field stopped = Activity.class.getDeclaredField("mStopped");
            stopped.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && !stopped.getBoolean(activity) && !activity.isDestroyed()) {
                    started.add(activity);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no activity thread to read: none counted
        }
        return started;
    }
}
