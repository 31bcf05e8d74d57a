package g.optional.rn;

import timber.log.Timber;

/**
 * The log of the React Native module's native calls: a call as it comes in (a), as it has been
 * handed on (b), and a call that failed (a with the error).
 */
public final class eh {
    private static final String TAG = "gsdk_rn";

    private eh() {
    }

    public static void a(String method, String request) {
        Timber.tag(TAG).i("call %s: %s", method, request);
    }

    public static void a(String method, String request, String error) {
        Timber.tag(TAG).w("call %s failed: %s; request %s", method, error, request);
    }

    public static void b(String method, String request) {
        Timber.tag(TAG).i("called %s: %s", method, request);
    }
}
