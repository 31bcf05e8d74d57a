/*
 * Turns a network call into a LiveData of ApiResponse that a screen can observe. The call is sent
 * once, when the LiveData first gains an active observer. A success wraps the response and a
 * failure wraps the throwable.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTLiveDataCallAdapter implements CallAdapter<LiveData<ApiResponse<?>>> {

    private final Type responseType;

    public TTLiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public <R> LiveData<ApiResponse<?>> adapt(Call<R> call) {
        return new LiveData<ApiResponse<?>>() {
            // Belongs to one LiveData instance, so becoming active again after all observers leave
            // does not resend the call; a later observer receives the last posted value.
            AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                // Enqueue the call only once, on the first active observer
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, final SsResponse<R> response) {
                            // postValue is used because the callback may run off the main thread;
                            // observers receive the value on the main thread.
                            postValue(new ApiResponse<>((SsResponse<Object>) response));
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
