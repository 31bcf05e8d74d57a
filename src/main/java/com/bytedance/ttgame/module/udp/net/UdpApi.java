package com.bytedance.ttgame.module.udp.net;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/**
 * The UDP probe strategy on the gsdk host: mode "common" (the device's own probe) or "game" (the
 * probe of a battle, near the game server at address).
 */
public interface UdpApi {
    @GET("gsdk/udp/strategy")
    Call<StrategyResponse> getStrategy(@Query("mode") String mode, @Query("address") String address);
}
