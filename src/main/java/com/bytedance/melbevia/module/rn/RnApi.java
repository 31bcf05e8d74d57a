package com.bytedance.melbevia.module.rn;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The React Native configuration on the gsdk host, for the player's account, server and role: the
 * config values, the running activities with their pages, scenes and notifications, and the
 * invitation bind page.
 */
public interface RnApi {
    @GET("gsdk/rn/activities")
    Call<Response> activities(@Query("sdk_open_id") String sdkOpenId, @Query("server_id") String serverId,
            @Query("role_id") String roleId);

    class Response {
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        Config data;
    }

    class Config {
        @SerializedName("configs")
        JsonObject configs;
        @SerializedName("activities")
        List<Activity> activities;
        @SerializedName("bind_url")
        String bindUrl;
    }

    class Activity {
        @SerializedName("id")
        String id;
        @SerializedName("url")
        String url;
        @SerializedName("in_game_id")
        String inGameId;
        @SerializedName("scene")
        String scene;
        @SerializedName("notify")
        Notify notify;
    }

    class Notify {
        @SerializedName("type")
        int type;
        @SerializedName("count")
        int count;
        @SerializedName("custom")
        String custom;
    }
}
