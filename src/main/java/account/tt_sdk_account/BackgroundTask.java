/*
 * Runs computeResult on a background thread and then delivers its value to onResult on the Android
 * main thread.
 */
package account.tt_sdk_account;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask<T> {

    /**
     * One worker thread is shared by every task instance, so tasks run one at a time in the order
     * they were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    postResult(computeResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception is printed and passed on as a null result, so onResult
                    // cannot tell a failure apart from a computed null.
                    postResult(null);
                }
            }
        });
    }

    private void postResult( final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    protected abstract T computeResult();

    /**
     * Does nothing by default, and subclasses override it to use the result.
     */
    protected void onResult(T result) {

    }

}
