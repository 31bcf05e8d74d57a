/*
 * Builds ttnet Retrofit instances with Gson conversion, LiveData and RxJava2 call adapters, and
 * three interceptors added in order, the last of which writes a User-Agent from the values set by
 * init. init must run before createCompatibleRetrofit, because each build hands the current
 * packageName and appVersion to a new UserAgentInterceptor, and builds made earlier keep nulls.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.rxjava2.adapter.RxJava2CallAdapterFactory;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.account.token.AuthTokenInterceptor;

public final class TTRetrofitFactory {
    private static String packageName;
    private static String appVersion;

    public static void init(String pkgName, String appVer) {
        packageName = pkgName;
        appVersion = appVer;
    }

    private static final Gson sGson = new GsonBuilder().create();

    public static Retrofit createCompatibleRetrofit(String baseUrl) {
      Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(sGson))
            .addCallAdapterFactory(TTLiveDataAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .httpExecutor(new SsHttpExecutor())
            .setEndpoint(baseUrl)
            .addInterceptor(new SsInterceptor())
            .addInterceptor(new AuthTokenInterceptor())
            .addInterceptor(new UserAgentInterceptor(packageName, appVersion));
        // The supplier creates a new SsRetrofitClient each time the Retrofit asks it for a client.
        builder.client(() -> new SsRetrofitClient());
        return builder.build();
    }
}
