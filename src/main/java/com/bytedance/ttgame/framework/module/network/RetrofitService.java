/*
 * Hands out a new TTRetrofit for each base URL requested, so no two callers share a Retrofit
 * instance through this method.
 */
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.ttgame.framework.module.network.ttnet.TTRetrofit;

public class RetrofitService implements IRetrofitService {
    private static final boolean isUseTTNet = true;

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new TTRetrofit(baseUrl);
    }
}
