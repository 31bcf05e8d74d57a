/*
 * Stand-in for ttnet's RetrofitUtils (com.bytedance.ttnet), which is not served: builds a Retrofit
 * on ttnet's client and executor, with the given interceptors, the converter factory (Gson when
 * null) and the call adapter factory.
 */
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

import java.util.List;

import retrofit2.Converter;

public final class RetrofitUtils {

    private RetrofitUtils() {
    }

    public static Retrofit createSsRetrofit(String baseUrl, List<Interceptor> interceptors,
            Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .setEndpoint(baseUrl)
                .client(SsRetrofitClient::new)
                .httpExecutor(new SsHttpExecutor())
                .addInterceptor(new SsInterceptor())
                .addConverterFactory(converterFactory != null
                        ? converterFactory : GsonConverterFactory.create());
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (callAdapterFactory != null) {
            builder.addCallAdapterFactory(callAdapterFactory);
        }
        return builder.build();
    }
}
