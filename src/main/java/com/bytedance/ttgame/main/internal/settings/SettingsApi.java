package com.bytedance.ttgame.main.internal.settings;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The settings service of the gsdk host: {"message": "success", "data": {"settings": {...}}}.
 * No caller_name asks for the app's settings.
 */
public interface SettingsApi {
    @GET("/service/settings/v3/")
    Call<JsonObject> fetchSettings(@AddCommonParam boolean addCommonParams, @Query("caller_name") String callerName,
                                   @QueryMap Map<String, Object> params);
}
