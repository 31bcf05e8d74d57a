/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: the raw
 * HTTP answer (address, status, reason, headers and the whole body, already read).
 */
package com.bytedance.retrofit2.client;

import java.util.List;

import okhttp3.ResponseBody;

public final class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final ResponseBody body;

    public Response(String url, int status, String reason, List<Header> headers, ResponseBody body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }
}
