package com.bytedance.melbevia.module.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.google.gson.JsonObject;

/**
 * The gsdk server's pre-registration rewards: receiving the reward of an order.
 */
public interface RewardsApi {

    @FormUrlEncoded
    @POST("gsdk/payment/rewards/receive")
    Call<JsonObject> receive(@Field("order_id") String orderId, @Field("product_id") String productId);
}
