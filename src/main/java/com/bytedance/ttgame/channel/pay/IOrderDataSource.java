/*
 * Contract for an asynchronous order creation: createOrder takes a Context and an OrderParams and
 * hands its OrderResponse to the ICallback instead of returning it.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;

/**
 * Creates the channel's orders on the gsdk server.
 */
public interface IOrderDataSource {

    void createOrder(Context context, OrderParams orderParams, ICallback<OrderResponse> callback);
}
