package com.bytedance.ttgame.sdk.module.account.agegate;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;

/** The gsdk server's clock, which the age gate's cooling period is measured against. */
public interface IAgeGateApi {
    @GET("gsdk/account/server_timestamp")
    Call<ServerTimestampResponse> getServerTimestamp();
}
