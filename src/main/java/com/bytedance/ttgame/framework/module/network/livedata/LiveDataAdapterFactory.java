/*
 * Retrofit asks get about each API method, and for a LiveData<ApiResponse<T>> return type it
 * builds a LiveDataCallAdapter. Its adapt wraps the method's Call in a LiveData, and the enqueue
 * callback turns a Response or Throwable into an ApiResponse. The classes come from the retrofit2
 * package; TTLiveDataAdapterFactory makes the same checks for com.bytedance.retrofit2.
 */
package com.bytedance.ttgame.framework.module.network.livedata;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Square Retrofit's adapter for API methods that return LiveData<ApiResponse<T>>: the call is
 * enqueued when the LiveData is first observed, and its outcome posted once.
 */
public class LiveDataAdapterFactory extends CallAdapter.Factory {

    public static LiveDataAdapterFactory create() {
        return new LiveDataAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its next adapter factory, so other return types such as
        // Call<T> pass through untouched.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class
                || !(observableType instanceof ParameterizedType)) {
            // A LiveData holding anything else, e.g. LiveData<User> or a raw
            // LiveData<ApiResponse>, fails with this exception instead of falling through.
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
        }
        // For LiveData<ApiResponse<User>>, observableType is ApiResponse<User> and the response
        // type is User, the type the body is converted to.
        return new LiveDataCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) observableType));
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<ApiResponse<R>> adapt(Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    // A Call may be enqueued only once, so the flag stops a later onActive, after
                    // observers leave and return, from sending it again; the posted ApiResponse
                    // stays as the value.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                // postValue because the callback may run off the main thread; a
                                // non-2xx answer also lands here, and ApiResponse separates body
                                // from error text.
                                postValue(new ApiResponse<>(response));
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable throwable) {
                                postValue(new ApiResponse<>(throwable));
                            }
                        });
                    }
                }
            };
        }
    }
}
