package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import java.util.Map;

/**
 * The gsdk server's goods list: the goods on sale to a role, with their activities.
 */
public interface IQueryProductApi {

    @GET("gsdk/payment/goods")
    Call<RocketGoods> queryActivityGoods(@QueryMap Map<String, String> params);
}
