/*
 * The constructor starts the whole flow: it emits LOADING, takes the database's first value and
 * lets shouldFetch choose between a network round and plain database reads. result is the only
 * thing observers see, and every step swaps its sources on the main thread. Subclasses supply the
 * four abstract steps, and loadFromDb and shouldFetch already run inside this constructor, before
 * any subclass constructor body.
 */
package account.base;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.Resource;

import java.util.concurrent.Executor;

/**
 * A resource read from the database and, when shouldFetch says so, refreshed from the network:
 * LOADING, then SUCCESS with what the database holds (or ERROR with the request's error and the old
 * data). Made on the main thread; the network answer is saved on diskIO and re-read on mainThread.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final Executor diskIO;
    private final Executor mainThread;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
        // LOADING without data is set before the database answers, so observers see a state at
        // once.
        result.setValue(new Resource<>(Resource.Status.LOADING, null, null, null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Only the first database value decides; removing the source keeps later values from
            // deciding again.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // When result is observed, re-adding the same source delivers the value already
                // read as SUCCESS, and later database changes follow it.
                result.addSource(dbSource, newData -> setValue(new Resource<>(Resource.Status.SUCCESS, newData, null, null)));
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // While the request runs, database values are shown as LOADING together with the cached
        // data.
        result.addSource(dbSource, newData -> setValue(new Resource<>(Resource.Status.LOADING, newData, null, null)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            // Both sources go before the outcome is published, so a late database change can no
            // longer emit LOADING over it.
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                diskIO.execute(() -> {
                    saveCallResult(response.body);
                    // A fresh loadFromDb() is read after saving so the result shows the saved
                    // rows, tagged with the response's log id.
                    mainThread.execute(() -> result.addSource(loadFromDb(),
                            newData -> setValue(new Resource<>(Resource.Status.SUCCESS, newData, null, response.logId))));
                });
            } else {
                result.addSource(dbSource,
                        newData -> setValue(new Resource<>(Resource.Status.ERROR, newData, response.errorMessage, response.logId)));
            }
        });
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        // A reference check: only the very same Resource object is skipped.
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
