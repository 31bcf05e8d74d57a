/*
 * Retrofit declarations of two form-encoded POSTs. The paths are relative to the base URL of the
 * Retrofit instance that creates this interface, and each @Field gives the form key its argument
 * is sent under.
 */
package com.bytedance.melbevia.module.cdkey;

import com.bytedance.melbevia.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.melbevia.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * CD key and gift exchanges on the gsdk host, for a role on a server.
 */
public interface CDKeyApi {
    @FormUrlEncoded
    @POST("gsdk/cdkey/exchange")
    Call<CDkeyExchangeResult> exchangeCDKey(@Field("cdkey") String cdkey, @Field("role_id") String roleId,
            @Field("server_id") String serverId);

    /**
     * The gift exchange sends its six values as separate form fields, with from_H5 carried as a
     * boolean.
     */
    @FormUrlEncoded
    @POST("gsdk/gift/exchange")
    Call<GMGiftExchangeResult> exchangeGift(@Field("activity_id") String activityId,
            @Field("process_id") String processId, @Field("from_H5") boolean fromH5,
            @Field("server_id") String serverId, @Field("role_id") String roleId,
            @Field("from_source") String fromSource);
}
