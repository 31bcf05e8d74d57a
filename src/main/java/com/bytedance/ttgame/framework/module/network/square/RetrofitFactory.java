/*
 * Builds standard Retrofit instances that convert JSON with one shared Gson, adapt calls through
 * LiveDataAdapterFactory and send requests over one client derived from OkHttpManager's shared
 * client. Both statics are created when the class loads, so the shared OkHttp client is built at
 * that point if it does not exist yet.
 */
package com.bytedance.ttgame.framework.module.network.square;

import com.bytedance.ttgame.framework.module.network.OkHttpManager;
import com.bytedance.ttgame.framework.module.network.livedata.LiveDataAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

final class RetrofitFactory {
    private static Gson sGson = new GsonBuilder().create();
    private static OkHttpClient sOkHttpClient = createOkHttpClient();

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = OkHttpManager.getSingleton().getOkHttpClient();
        OkHttpClient.Builder okHttpClientBuilder = okHttpClient.newBuilder();
        // Index 0 puts the logger ahead of the interceptors inherited from the shared client, so
        // it records each request before they change it and each response after they have handled
        // it.
        okHttpClientBuilder.interceptors().add(0, provideLoggingInterceptor());
        return okHttpClientBuilder.build();
    }

    private static HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            Timber.d(message);
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    public static Retrofit createCompatibleRetrofit(String baseUrl) {
        return new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(sGson))
            .addCallAdapterFactory(LiveDataAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(sOkHttpClient)
            .build();
    }
}
