/*
 * Builds a ttnet Retrofit for a base URL through RetrofitUtils, leaving the two middle arguments
 * null and adding LiveData call adaptation.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttnet.utils.RetrofitUtils;

final class TTRestApiProviderImpl {
    public static Retrofit createSsRetrofit(String baseUrl) {
        return RetrofitUtils.createSsRetrofit(baseUrl, null, null, new TTLiveDataAdapterFactory());
    }
}
