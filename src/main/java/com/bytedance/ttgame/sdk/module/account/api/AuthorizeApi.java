/*
 * Sends passport requests to whatever full URL the caller passes, with the caller's headers. The
 * response body is returned as a raw string for the caller to parse.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/** The passport's requests, sent to the URL it gives with its headers; the answer is the raw body. */
public interface AuthorizeApi {
    /**
     * The request goes to the given URL exactly as passed. Entries from both query and extra are
     * added to the query string, and every Header in headers is sent with the request.
     */
    @GET
    Call<String> ttAccountWithPassportGet(@AddCommonParam boolean verify, @Url String url,
                                          @QueryMap Map<String, String> query, @HeaderList List<Header> headers,
                                          @QueryMap Map<String, String> extra);

    /**
     * The form body is built from fields, one field per map entry, and the request is sent to the
     * given URL with the given headers.
     */
    @FormUrlEncoded
    @POST
    Call<String> ttAccountWithPassportPost(@AddCommonParam boolean verify, @Url String url,
                                           @HeaderList List<Header> headers, @FieldMap Map<String, String> fields);
}
