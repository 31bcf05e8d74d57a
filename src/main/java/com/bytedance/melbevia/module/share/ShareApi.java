package com.bytedance.melbevia.module.share;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/** The share panels configured on the gsdk host: the channels a panel shows, by panel id. */
public interface ShareApi {
    @GET("gsdk/share/panel")
    Call<PanelResponse> panel(@Query("panel_id") String panelId);
}
