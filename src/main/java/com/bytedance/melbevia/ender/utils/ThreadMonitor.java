/*
 * Lazily creates one background thread with its own Looper and exposes post() to run Runnables on
 * it in queue order. The constructor blocks until the worker has created its Handler, so post
 * never sees a null handler. An interrupt during that wait is retried and then re-asserted on the
 * calling thread.
 */
package com.bytedance.melbevia.ender.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class ThreadMonitor {
    private static ThreadMonitor instance = null;

    private volatile Handler handler;

    private ThreadMonitor() {
        final CountDownLatch ready = new CountDownLatch(1);
        Thread worker = new Thread(() -> {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new Handler();
            ready.countDown();
            Looper.loop();
        });

        worker.setName("Engine Thread Monitor");
        worker.start();

        boolean interrupted = false;
        while (true) {
            try {
                ready.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public static ThreadMonitor instance() {
        if (instance == null) {
            instance = new ThreadMonitor();
        }

        return instance;
    }

    public boolean post(Runnable r) {
        // Returns false if the worker's looper is quitting and the Runnable was not queued.
        return handler.post(r);
    }
}
