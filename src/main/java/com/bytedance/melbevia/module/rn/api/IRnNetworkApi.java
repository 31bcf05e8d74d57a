/*
 * Declares a Retrofit-style service that sends HTTP requests to caller-supplied URLs and returns
 * each response body as a String call. All three methods take the same flag, URL, headers, extra
 * info and extra query map, and differ only in how the payload is sent.
 */
package com.bytedance.melbevia.module.rn.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import com.bytedance.retrofit2.client.Header;
import g.base.aoj;

import java.util.List;
import java.util.Map;

public interface IRnNetworkApi {
    /**
     * Both maps become URL query parameters; cacheQuery accepts Object values, while query holds
     * Strings.
     */
    @GET
    com.bytedance.retrofit2.Call<String> getRequestGet(@AddCommonParam boolean isAddCommon, @com.bytedance.retrofit2.http.Url String url,
        @QueryMap Map<String, String> query, @HeaderList List<Header> headList,
        @ExtraInfo Object extraInfo, @QueryMap Map<String, Object> cacheQuery);

    /**
     * Field entries are form-encoded into the body, while cacheQuery still goes on the URL.
     */
    @FormUrlEncoded
    @POST
    com.bytedance.retrofit2.Call<String> getRequestPost(@AddCommonParam boolean isAddCommon, @com.bytedance.retrofit2.http.Url String url,
        @HeaderList List<Header> headList, @FieldMap Map<String, String> field,
        @ExtraInfo Object extraInfo, @QueryMap Map<String, Object> cacheQuery);

    /**
     * The body comes from the aoj value rather than from form fields.
     */
    @POST
    com.bytedance.retrofit2.Call<String> getRequestPostJSON(@AddCommonParam boolean isAddCommon, @Url String url,
        @HeaderList List<Header> headList, @Body aoj jsonBody, @ExtraInfo Object extraInfo, @QueryMap Map<String, Object> cacheQuery);
}
