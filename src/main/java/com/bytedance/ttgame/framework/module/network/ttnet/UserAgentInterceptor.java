/*
 * Adds a User-Agent header to each ttnet request that passes through this interceptor, then passes
 * the request on down the chain.
 */
package com.bytedance.ttgame.framework.module.network.ttnet;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.Version;

public class UserAgentInterceptor implements Interceptor {
    private String packageName;
    private String appVersion;

    public UserAgentInterceptor(String pkgName, String appVer) {
        packageName = pkgName;
        appVersion = appVer;
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request rawRequest = chain.request();
        List<Header> headers = rawRequest.getHeaders();
        List<Header> headersNew = new ArrayList<>();
        // The interceptor copies the existing headers and appends the new one instead of replacing
        // them, so if the request already has a User-Agent it ends up with two.
        headersNew.addAll(headers);
        // With package "a.b" and version "2.0", the value starts "a.b/2.0 ", followed by the
        // http.agent system property (the word null if it is unset), then "; " and OkHttp's own
        // agent string.
        headersNew.add(new Header("User-Agent",
            packageName + "/" + appVersion + " " +
                System.getProperty("http.agent") + "; " + Version.userAgent()));
        Request request = rawRequest.newBuilder().headers(headersNew).build();
        return chain.proceed(request);
    }
}
