package com.bytedance.melbevia.ender.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadMonitor {
    private static ThreadMonitor instance = null;

    private Handler handler;

    private ThreadMonitor() {
        Thread worker = new Thread(() -> {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            handler = new Handler();
            Looper.loop();
        });

        worker.setName("Engine Thread Monitor");
        worker.start();
    }

    public static ThreadMonitor instance() {
        if (instance == null) {
            instance = new ThreadMonitor();
        }

        return instance;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }
}
