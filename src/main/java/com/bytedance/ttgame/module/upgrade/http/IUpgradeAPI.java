package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/**
 * The upgrade check: the server answers whether a newer package of the app exists for its
 * channel and the installed package version. The extra info (a RequestContext) carries the
 * check's own time-outs.
 */
public interface IUpgradeAPI {

    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@AddCommonParam boolean addCommonParam, @Url String url,
                                                @Query("channel_id") String channel, @Query("app_id") String appId,
                                                @Query("version") String version, @ExtraInfo Object extraInfo);
}
