/*
 * Stand-in for the account token SDK's interceptor (com.ss.android.account.token), which is not
 * served. That SDK keeps the passport session token and puts it on requests; nothing here holds
 * one, so the request passes on unchanged.
 */
package com.ss.android.account.token;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

public class AuthTokenInterceptor implements Interceptor {

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
