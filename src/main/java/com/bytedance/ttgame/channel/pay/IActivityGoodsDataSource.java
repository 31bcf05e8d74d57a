package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import java.util.HashMap;

/**
 * Queries the goods on sale (with their activities) on the gsdk server.
 */
public interface IActivityGoodsDataSource {

    void queryActivityGoods(Context context, QueryGoodsParams params, HashMap<String, String> dynamicExtra,
                            ICallback<RocketGoods> callback);
}
