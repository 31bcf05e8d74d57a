package com.bytedance.ttgame.sdk.module.core;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * The game's role reports (event create_new_role, enter_game, role_level_up or role_exit) for the
 * account, on the gsdk host; info is the report (CpUploadInfo) as JSON.
 */
public interface RoleReportApi {
    @FormUrlEncoded
    @POST("gsdk/game/role_report")
    Call<String> report(@Field("event") String event, @Field("sdk_open_id") String sdkOpenId,
            @Field("info") String info);
}
