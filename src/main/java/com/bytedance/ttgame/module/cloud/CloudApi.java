package com.bytedance.ttgame.module.cloud;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/**
 * The cloud control service of the gsdk host: how the SDK runs for the app.
 */
public interface CloudApi {
    @GET("/gsdk/cloudcontrol")
    Call<CloudResponse> fetchCloudInfo(@AddCommonParam boolean addCommonParams, @Query("app_id") String appId);
}
