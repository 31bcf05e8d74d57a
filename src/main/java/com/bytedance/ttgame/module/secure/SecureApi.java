package com.bytedance.ttgame.module.secure;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * The security service's collector on the gsdk host: it takes the packets that the game hands on.
 */
public interface SecureApi {
    @POST("gsdk/secure/packet")
    Call<String> uploadPacket(@Query("device_id") String deviceId, @Body RequestBody packet);
}
