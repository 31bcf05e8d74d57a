package com.bytedance.ttgame.module.abtest;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * Registers one experiment of the device on the gsdk host; the answer is the device's value of it.
 */
public interface ABTestApi {
    @FormUrlEncoded
    @POST("gsdk/abtest/experiment")
    Call<ExperimentResponse> register(@Field("device_id") String deviceId, @Field("symbol") String symbol,
            @Field("remark") String remark, @Field("group") String group, @Field("version") String version);
}
