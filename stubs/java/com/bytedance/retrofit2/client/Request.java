/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: the
 * request that the interceptors see and the client sends. The body is an OkHttp RequestBody (null
 * for a GET).
 */
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Holds a request whose fields are set only through Builder, which defaults the method to GET;
 * build copies the header list into an unmodifiable one, and newBuilder starts a Builder with all
 * five values of this request.
 */
public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final RequestBody body;
    private final Object extraInfo;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        body = builder.body;
        extraInfo = builder.extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    /** The @ExtraInfo argument of the call, or null. */
    public Object getExtraInfo() {
        return extraInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.method = method;
        builder.url = url;
        builder.headers = headers;
        builder.body = body;
        builder.extraInfo = extraInfo;
        return builder;
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<Header> headers = Collections.emptyList();
        private RequestBody body;
        private Object extraInfo;

        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Builder extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
