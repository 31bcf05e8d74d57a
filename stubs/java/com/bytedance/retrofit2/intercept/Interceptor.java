/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: an
 * interceptor sees a call's request, may pass on another, and answers the response.
 */
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse proceed(Request request) throws Exception;
    }
}
