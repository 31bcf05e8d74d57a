/*
 * Lazily creates and caches one HandlerThread for each kind of background work (GNSS, scheduling,
 * connection and config) and hands out their Loopers. As a result, all work of one kind runs
 * serially on a single thread. Each thread is started on its first request and is not stopped
 * anywhere here. postToConfig also caches a Handler on the config looper for posting Runnables.
 */
package app.optional.location;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LocationWorkers {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Each field stays null until its getter first runs, and is then reused for every later call.
     */
    private static HandlerThread gnssThread;
    private static HandlerThread scheduleThread;
    private static HandlerThread connectThread;
    private static HandlerThread configThread;
    private static Handler configHandler;

    public static Looper getGnssLooper() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Looper) patchProxyResult.result;
        }
        if (gnssThread == null) {
            gnssThread = new HandlerThread("LocationGnssWorker");
            gnssThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its Looper, so the
        // caller receives one ready for Handlers.
        return gnssThread.getLooper();
    }

    public static Looper getScheduleLooper() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Looper) patchProxyResult.result;
        }
        if (scheduleThread == null) {
            scheduleThread = new HandlerThread("LocationScheduleWorker");
            scheduleThread.start();
        }
        return scheduleThread.getLooper();
    }

    public static Looper getConnectLooper() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Looper) patchProxyResult.result;
        }
        if (connectThread == null) {
            connectThread = new HandlerThread("LocationConnectWorker");
            connectThread.start();
        }
        return connectThread.getLooper();
    }

    public static Looper getConfigLooper() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Looper) patchProxyResult.result;
        }
        if (configThread == null) {
            configThread = new HandlerThread("LocationConfigWorker");
            configThread.start();
        }
        return configThread.getLooper();
    }

    /**
     * Runnables posted here run one at a time on the config thread, in posting order; the Handler
     * is created on first use and reused afterwards.
     */
    public static void postToConfig(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeRedirect, true, "") != null) {
            return;
        }
        if (configHandler == null) {
            configHandler = new Handler(getConfigLooper());
        }
        configHandler.post(r);
    }
}
