package com.bytedance.melbevia.module.rating;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.google.gson.annotations.SerializedName;

import optional.rating.SettingsResult;

/** The rating settings on the gsdk host: whether, and in which market, the device is asked to rate. */
public interface RatingApi {
    @GET("gsdk/rating/settings")
    Call<SettingsResponse> settings(@Query("package_name") String packageName, @Query("device_id") String deviceId,
            @Query("channel") String channel);

    class SettingsResponse {
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        SettingsResult data;
    }
}
