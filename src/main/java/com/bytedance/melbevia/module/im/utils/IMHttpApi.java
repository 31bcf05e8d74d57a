/*
 * Retrofit-style interface for posting IM requests; the HTTP library generates its implementation
 * from these annotations.
 */
package com.bytedance.melbevia.module.im.utils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import com.bytedance.retrofit2.client.Header;
import app.main.ImRequestBody;
import app.main.ImResponse;

import java.util.List;

public interface IMHttpApi {
    /**
     * post 请求
     */
    @POST
    Call<ImResponse> doPost(@Url String url, @HeaderList List<Header> headers, @Body  ImRequestBody data);
}
