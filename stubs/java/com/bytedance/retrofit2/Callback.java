/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: the
 * answer of an enqueued Call, on the main thread. onResponse gets every HTTP answer (a non-2xx one
 * too: see SsResponse.isSuccessful); onFailure gets a failed send or an unreadable body.
 */
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable throwable);
}
