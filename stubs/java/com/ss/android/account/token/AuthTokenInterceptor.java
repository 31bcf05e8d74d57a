/*
 * Stand-in for the account token SDK's interceptor (com.ss.android.account.token), which is not
 * served. That SDK keeps the passport session token: the token an answer carries in its
 * x-tt-token header is kept (an empty one ends the session), and every request carries the kept
 * token in its X-Tt-Token header. The passport's logout forgets it (clearToken).
 */
package com.ss.android.account.token;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class AuthTokenInterceptor implements Interceptor {
    private static final String HEADER = "x-tt-token";
    private static volatile String token;

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        String held = token;
        if (held != null) {
            List<Header> headers = new ArrayList<>(request.getHeaders());
            headers.add(new Header("X-Tt-Token", held));
            request = request.newBuilder().headers(headers).build();
        }
        SsResponse response = chain.proceed(request);
        if (response != null && response.raw() != null) {
            for (Header header : response.raw().getHeaders()) {
                if (HEADER.equalsIgnoreCase(header.getName())) {
                    token = header.getValue().isEmpty() ? null : header.getValue();
                }
            }
        }
        return response;
    }

    /** Forgets the passport session token. */
    public static void clearToken() {
        token = null;
    }
}
