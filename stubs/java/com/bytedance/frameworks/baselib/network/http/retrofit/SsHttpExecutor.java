/*
 * Stand-in for the maker's network base library (com.bytedance.frameworks.baselib.network), which
 * is not served: the executor that enqueued calls run on, one pool of threads shared by all.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Executor;

public class SsHttpExecutor implements Executor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        POOL.execute(command);
    }
}
