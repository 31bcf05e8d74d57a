package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;

/**
 * The gsdk server's pay configuration of a channel: its store products and whether guests may pay.
 */
public interface IProductsApi {

    @GET("gsdk/payment/products")
    Call<ProductsResponse> fetchProducts(@AddCommonParam boolean addCommonParams, @Query("channel_id") String channelId,
                                         @Query("os") String os);
}
