/*
 * Wraps a ttnet Retrofit built by TTRetrofitFactory for one base URL and creates service proxies
 * from it on request.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofit;

public class TTRetrofit implements IRetrofit {
    final Retrofit retrofit;

    public TTRetrofit(String baseUrl) {
        this.retrofit = TTRetrofitFactory.createCompatibleRetrofit(baseUrl);
    }

    @Override
    public <T> T create(Class<T> service) {
        return this.retrofit.create(service);
    }
}
