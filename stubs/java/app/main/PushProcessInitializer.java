/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): the start
 * of the push process. It keeps the application and the SDK's service listener; with no push
 * server nothing more happens there.
 */
package app.main;

import android.app.Application;

public final class PushProcessInitializer {
    private static volatile Application application;
    private static volatile Object serviceListener;

    private PushProcessInitializer() {
    }

    public static void init(Application app, Object listener) {
        application = app;
        serviceListener = listener;
    }
}
