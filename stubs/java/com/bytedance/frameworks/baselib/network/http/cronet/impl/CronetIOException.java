/*
 * Stand-in for the Cronet I/O error of the maker's network base library, which is not served: an
 * IOException with the status code and the request log of a Cronet request. The OkHttp stand-in
 * client never raises it.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;
    private final String requestLog;

    public CronetIOException(String message, int statusCode, String requestLog) {
        super(message);
        this.statusCode = statusCode;
        this.requestLog = requestLog;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestLog() {
        return requestLog;
    }
}
