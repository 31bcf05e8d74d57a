package com.bytedance.ttgame.framework.module.network.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.Resource.Status;

/**
 * A resource fetched from the network only: LOADING at once, then SUCCESS with the body of a 2xx
 * answer or ERROR with its error text, both with the request's log id. Made on the main thread;
 * the request starts when the LiveData is first observed.
 */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkOnlyBoundResource() {
        result.setValue(new Resource<>(Status.LOADING, null, null, null));
        final LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            if (response.isSuccessful()) {
                result.setValue(new Resource<>(Status.SUCCESS, response.body, null, response.logId));
            } else {
                result.setValue(new Resource<>(Status.ERROR, null, response.errorMessage, response.logId));
            }
        });
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }

    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<T>> createCall();
}
