/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.optional.push):
 * the push switches of the main process (started, bound, disabled), kept as they are set.
 */
package app.optional.push;

import android.content.Context;

public final class PushStateManager {
    private static final PushStateManager INSTANCE = new PushStateManager();

    private volatile boolean started;
    private volatile boolean bound;
    private volatile boolean disabled;

    private PushStateManager() {
    }

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context, boolean start) {
        started = start;
    }

    public void bind(Context context, boolean bind) {
        bound = bind;
    }

    public void disable(Context context, boolean disable) {
        disabled = disable;
    }
}
