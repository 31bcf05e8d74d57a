package g.optional.rn;

import timber.log.Timber;

/**
 * The log of the React Native module's native calls: a call as it comes in (received), as it has
 * been handed on (handedOn), and a call that failed (failed, with the error).
 */
public final class RnCallLog {
    private static final String TAG = "gsdk_rn";

    private RnCallLog() {
    }

    public static void received(String method, String request) {
        Timber.tag(TAG).i("call %s: %s", method, request);
    }

    public static void failed(String method, String request, String error) {
        Timber.tag(TAG).w("call %s failed: %s; request %s", method, error, request);
    }

    public static void handedOn(String method, String request) {
        Timber.tag(TAG).i("called %s: %s", method, request);
    }
}
