/*
 * Stand-in for ttnet's Retrofit client (com.bytedance.ttnet), which is not served: sends each
 * request with OkHttp (one shared client) and reads the whole answer. A RequestContext given as
 * the request's extra info sets its time-outs. When the system property gsdk.standin.server holds
 * the stand-in server's address, every request goes there (standin.redirect.StandInRedirect).
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.ttnet.http.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import standin.redirect.StandInRedirect;

/**
 * Copies the request's URL, method, body and headers into an OkHttp request, sends it on the
 * shared client (or a copy with the RequestContext's positive time-outs), and answers the status,
 * reason, headers and body bytes read before the OkHttp response closes.
 */
public class SsRetrofitClient implements Client {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new StandInRedirect())
            .build();

    @Override
    public Response execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .method(request.getMethod(), request.getBody());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        try (okhttp3.Response response = client(request.getExtraInfo()).newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody body = response.body();
            ResponseBody read = body == null ? null : ResponseBody.create(body.contentType(), body.bytes());
            return new Response(request.getUrl(), response.code(), response.message(), headers, read);
        }
    }

    private static OkHttpClient client(Object extraInfo) {
        if (!(extraInfo instanceof RequestContext)) {
            return CLIENT;
        }
        RequestContext context = (RequestContext) extraInfo;
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        if (context.timeout_connect > 0) {
            builder.connectTimeout(context.timeout_connect, TimeUnit.MILLISECONDS);
        }
        if (context.timeout_read > 0) {
            builder.readTimeout(context.timeout_read, TimeUnit.MILLISECONDS);
        }
        if (context.timeout_write > 0) {
            builder.writeTimeout(context.timeout_write, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }
}
