package app.optional.location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's threads: one for local work (DB), one for uploads, one for background jobs, and a
 * pool for network requests.
 */
public class ExecutorProvider {
    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorService getUploadExecutor() {
        return uploadExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }
}
