package com.bytedance.ttgame.module.notice;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The in-game notices (公告) on the gsdk host, filtered by the game's parameters (server_id,
 * game_language, game_region, scene, sdk_open_id, zone_id, role_id, extra_info).
 */
public interface NoticeApi {
    @GET("gsdk/notice/bulletins")
    Call<NoticeResponse> bulletins(@QueryMap Map<String, String> params);
}
