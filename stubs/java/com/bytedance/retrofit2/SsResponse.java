/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: an HTTP
 * answer. A 2xx answer has the converted body; any other has errorBody instead.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

import okhttp3.ResponseBody;

public final class SsResponse<T> {
    private final Response raw;
    private final T body;
    private final ResponseBody errorBody;

    SsResponse(Response raw, T body, ResponseBody errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    public Response raw() {
        return raw;
    }

    public int code() {
        return raw.getStatus();
    }

    public List<Header> headers() {
        return raw.getHeaders();
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
