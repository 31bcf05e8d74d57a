package com.bytedance.ttgame.module.screenrecord;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.module.screenrecord.api.VideoInfo;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The replay videos on the gsdk host: uploads (the video as the body; with alias_id, the video of
 * that record is replaced), the player's video list, creative videos made on the server from
 * uploaded clips, and the records' progress, shares and deletion.
 */
public interface ReplayApi {
    @POST("gsdk/replay/video/upload")
    Call<ReplayResponse.Of<VideoInfo>> upload(@QueryMap Map<String, Object> params, @Body RequestBody video);

    @FormUrlEncoded
    @POST("gsdk/replay/video/show")
    Call<ReplayResponse.Of<ReplayResponse.VideoList>> show(@Field("alias_ids") String aliasIds);

    @FormUrlEncoded
    @POST("gsdk/replay/creative/generate")
    Call<ReplayResponse.Of<VideoInfo>> generate(@FieldMap Map<String, Object> params);

    @GET("gsdk/replay/video/progress")
    Call<ReplayResponse.Of<ReplayResponse.Progress>> progress(@Query("alias_id") String aliasId);

    @GET("gsdk/replay/video/info")
    Call<ReplayResponse.Of<VideoInfo>> info(@Query("alias_id") String aliasId);

    @GET("gsdk/replay/video/list")
    Call<ReplayResponse.Of<ReplayResponse.VideoList>> list(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/replay/video/delete")
    Call<ReplayResponse.Of<Object>> delete(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/replay/video/shared")
    Call<ReplayResponse.Of<Object>> shared(@Field("alias_id") String aliasId);
}
