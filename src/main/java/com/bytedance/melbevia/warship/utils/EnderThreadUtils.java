/*
 * Runs submitted tasks one at a time, in submission order, on a single shared background thread.
 */
package com.bytedance.melbevia.warship.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EnderThreadUtils {

    private static Executor sDefaultExecutor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }
}
