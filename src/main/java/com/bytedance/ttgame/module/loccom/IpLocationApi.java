package com.bytedance.ttgame.module.loccom;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/**
 * Where the caller's IP address is, on the gsdk host; the device's region and language go with
 * the request (place names come in that language).
 */
public interface IpLocationApi {
    @GET("gsdk/location/ip")
    Call<IpLocationResponse> locate(@Query("sys_region") String region, @Query("language") String language);
}
