/*
 * Part of the stand-in for the maker's Retrofit fork (com.bytedance.retrofit2): a Call of a
 * service method. The request goes through the interceptors, then the client; the last step
 * converts the answer.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

/**
 * Sends the request through each interceptor in order (each Chain holds the next index), then
 * through the provider's client, converting the answer; enqueue runs this on httpExecutor and
 * reports through callbackExecutor.
 */
final class SsHttpCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final ServiceMethod serviceMethod;
    private final Request request;

    SsHttpCall(Retrofit retrofit, ServiceMethod serviceMethod, Request request) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SsResponse<T> execute() throws Exception {
        return (SsResponse<T>) new Chain(0, request).proceed(request);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        retrofit.httpExecutor.execute(() -> {
            final SsResponse<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                retrofit.callbackExecutor.execute(() -> callback.onFailure(this, t));
                return;
            }
            retrofit.callbackExecutor.execute(() -> callback.onResponse(this, response));
        });
    }

    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public SsResponse proceed(Request request) throws Exception {
            if (index < retrofit.interceptors.size()) {
                return retrofit.interceptors.get(index).intercept(new Chain(index + 1, request));
            }
            return serviceMethod.toResponse(retrofit.clientProvider.get().execute(request));
        }
    }
}
