/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): the tracker
 * of its network requests, which tells a Listener how each ended. The stand-in sends no requests,
 * so no listener is told anything.
 */
package app.main;

public final class Tracker {

    private Tracker() {
    }

    public interface Listener<T> {
        void onSuccess(String url, long elapsed, T result);

        void onError(String url, Throwable e, long elapsed, T result);
    }
}
