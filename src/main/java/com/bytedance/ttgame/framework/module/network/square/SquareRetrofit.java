/*
 * Wraps a standard Retrofit built by RetrofitFactory for one base URL and creates service proxies
 * from it on request.
 */
package com.bytedance.ttgame.framework.module.network.square;

import com.bytedance.ttgame.framework.module.network.IRetrofit;

import retrofit2.Retrofit;

public final class SquareRetrofit implements IRetrofit {
    final Retrofit retrofit;

    public SquareRetrofit(String baseUrl) {
        this.retrofit = RetrofitFactory.createCompatibleRetrofit(baseUrl);
    }

    @Override
    public <T> T create(Class<T> service) {
        return this.retrofit.create(service);
    }
}
