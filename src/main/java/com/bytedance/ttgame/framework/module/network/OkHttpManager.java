/*
 * Keeps one process-wide OkHttpClient, built lazily on the first getOkHttpClient call from a plain
 * client and returned on every later call. The built client waits up to 60 000 ms to connect and
 * for each read or write, retries failed connections, speaks only HTTP/1.1 and carries one added
 * application interceptor.
 */
package com.bytedance.ttgame.framework.module.network;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import standin.redirect.StandInRedirect;

/**
 * 内部OkHttpClient的单例管理
 */
public class OkHttpManager {
    public static final String TAG = "OkHttpManager";
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    private static final int CONNECT_TIMEOUT = 60 * 1_000;
    private static final int IO_TIMEOUT = 60 * 1_000;

    private OkHttpClient rawClient = new OkHttpClient();
    private OkHttpClient okHttpClient;

    private OkHttpManager() {
    }

    public static OkHttpManager getSingleton() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }
        // Deriving from rawClient with newBuilder shares its connection pool and dispatcher
        // instead of creating new ones.
        OkHttpClient.Builder builder = rawClient.newBuilder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(IO_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(IO_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        List<Protocol> supportProtocols = Collections.singletonList(Protocol.HTTP_1_1);
        builder.protocols(supportProtocols);
        builder.addInterceptor(new StandInRedirect());
        okHttpClient = builder.build();
        return okHttpClient;
    }
}
