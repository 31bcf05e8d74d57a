/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: one
 * request of an API interface, sent once, now (execute) or on the HTTP executor (enqueue, whose
 * Callback runs on the main thread).
 */
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);
}
