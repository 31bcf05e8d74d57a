/*
 * Runs each submitted task on the main looper through one Handler and counts tasks posted but not
 * yet finished, so shutdown and awaitTermination can tell when all accepted work is done. The
 * posted wrapper lowers the count after its task, and the last one to finish wakes any thread
 * waiting on the lock. After shutdown, new tasks are refused but those already posted still run.
 */
package com.bytedance.ttgame.main.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor of SchedulerType.MAIN: every task is posted to the main looper, in order.
 */
class MainThreadExecutor extends AbstractExecutorService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean shutdown;
    private final AtomicInteger pending = new AtomicInteger();
    private final Object lock = new Object();

    @Override
    public void execute(@NonNull Runnable command) {
        // The count goes up before the shutdown check, so a task racing with shutdown is either
        // refused and uncounted again, or counted so that isTerminated waits for it.
        pending.incrementAndGet();
        if (shutdown) {
            taskDone();
            throw new RejectedExecutionException("the main executor is shut down");
        }
        handler.post(() -> {
            try {
                command.run();
            } finally {
                // This is in finally so a task that throws still lowers the count; otherwise
                // awaitTermination would never see zero.
                taskDone();
            }
        });
    }

    private void taskDone() {
        if (pending.decrementAndGet() == 0) {
            signal();
        }
    }

    private void signal() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void shutdown() {
        shutdown = true;
        // Wakes waiters, which may find nothing pending and return at once.
        signal();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        signal();
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        return shutdown && pending.get() == 0;
    }

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) {
        // Example: a 2 s timeout puts the deadline 2,000,000,000 ns ahead; the loop rechecks after
        // every wake-up and gives up once that point passes.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (lock) {
            while (!isTerminated()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                try {
                    TimeUnit.NANOSECONDS.timedWait(lock, left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }
}
