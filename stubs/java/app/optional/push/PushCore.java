/*
 * Stand-in for the push delivery SDK's core (not served; short package app.optional.push). There
 * is no push server: the core keeps the config it was started with and whether the device id is
 * ready, and delivers nothing.
 */
package app.optional.push;

import android.content.Context;

public final class PushCore {
    private static final PushCore INSTANCE = new PushCore();

    private volatile PushServiceConfig config;
    private volatile boolean deviceIdReady;

    private PushCore() {
    }

    public static PushCore getInstance() {
        return INSTANCE;
    }

    public void start(PushServiceConfig config) {
        this.config = config;
    }

    /** The device has an id now; a real core would register it for delivery. */
    public void onDeviceIdReady(Context context) {
        deviceIdReady = true;
    }

    /** The config of the last start, or null. */
    public PushServiceConfig getConfig() {
        return config;
    }
}
