/*
 * Retrofit-style declaration whose createOrder returns an unsent Call, which goes out only when
 * the caller executes or enqueues it.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;

import java.util.Map;

/**
 * The gsdk server's order endpoint (OrderDataSource looks it up by name).
 */
public interface IOrderApi {

    @FormUrlEncoded
    @POST("gsdk/payment/order")
    Call<OrderResponse> createOrder(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, String> params);
}
