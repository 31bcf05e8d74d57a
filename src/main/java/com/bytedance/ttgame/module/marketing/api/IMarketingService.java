package com.bytedance.ttgame.module.marketing.api;

import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.Map;

/**
 * The marketing points system: products bought with points, achievements, ranks and their rewards,
 * shares and tasks. Every request is one action by name (e.g. "fetchProductList",
 * "fetchRankConfig", "getTaskReward") with its parameters in extra (sdk_open_id, server_id,
 * role_id, ...); the answer's map holds the action's keys (e.g. "balance", "goods_list").
 */
public interface IMarketingService extends IService {

    void fetchMarketingService(Context context, String action, Map<String, Object> extra,
            FetchMarketingCallback callback);

    interface FetchMarketingCallback {

        void onSuccess(Map<String, Object> successResult);

        void onFail(MarketingFetchError errorResult);
    }
}
