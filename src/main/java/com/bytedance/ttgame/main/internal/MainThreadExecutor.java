package com.bytedance.ttgame.main.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The executor of SchedulerType.MAIN: every task is posted to the main looper, in order.
 */
class MainThreadExecutor extends AbstractExecutorService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean shutdown;

    @Override
    public void execute(@NonNull Runnable command) {
        if (shutdown) {
            throw new RejectedExecutionException("the main executor is shut down");
        }
        handler.post(command);
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) {
        return shutdown;
    }
}
