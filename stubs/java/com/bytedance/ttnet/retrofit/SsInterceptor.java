/*
 * Stand-in for ttnet's interceptor (com.bytedance.ttnet), which is not served. ttnet's own request
 * bookkeeping has nothing to do here: the request passes on unchanged.
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

public class SsInterceptor implements Interceptor {

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
