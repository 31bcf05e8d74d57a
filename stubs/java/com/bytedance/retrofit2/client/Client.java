/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: what
 * sends a request and answers the raw response (ttnet's SsRetrofitClient here).
 */
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    Response execute(Request request) throws IOException;

    /** Gives the client for each call. */
    interface Provider {
        Client get();
    }
}
