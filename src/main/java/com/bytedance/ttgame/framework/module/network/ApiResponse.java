package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * The outcome of one request as LiveData carries it: the HTTP code, the body of a 2xx answer, the
 * error text otherwise (the error body, else the reason phrase, else the exception's message; a
 * failed send has code 500), and the server's x-tt-logid.
 */
public class ApiResponse<T> {
    private static final String LOG_ID = "x-tt-logid";

    public final int code;
    public final T body;
    public final String errorMessage;
    public final String logId;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
        logId = null;
    }

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        String id = null;
        if (response.headers() != null) {
            for (Header header : response.headers()) {
                if (LOG_ID.equalsIgnoreCase(header.getName())) {
                    id = header.getValue();
                }
            }
        }
        logId = id;
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            errorMessage = errorText(response.errorBody(), response.raw().getReason());
        }
    }

    public ApiResponse(retrofit2.Response<T> response) {
        code = response.code();
        logId = response.headers().get(LOG_ID);
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            errorMessage = errorText(response.errorBody(), response.message());
        }
    }

    private static String errorText(ResponseBody errorBody, String reason) {
        String message = null;
        if (errorBody != null) {
            try {
                message = errorBody.string();
            } catch (IOException ignored) {
                // the reason phrase stands for an unreadable error body
            }
        }
        return message == null || message.trim().isEmpty() ? reason : message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
