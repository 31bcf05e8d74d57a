/*
 * Forwards points-system requests from bridge callers to the IMarketingService component and turns
 * each asynchronous answer back into a JSON reply. Each public method copies fields from the
 * caller's JSONObject into a map under snake_case keys. It passes that map and an operation name
 * to fetchMarketingService together with an anonymous FetchMarketingCallback. onSuccess pulls
 * typed entries out of the result map and converts model lists through GMPointsSystemKt and
 * JsonMapper, while onFail copies the error's code and message. Both paths end by handing one
 * JSONObject to UNBridgeContext.callBackResult. The only state kept between calls is the Context
 * given to the constructor.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.marketing.api.IMarketingService;
import com.bytedance.ttgame.module.marketing.api.MarketingFetchError;
import com.bytedance.ttgame.module.marketing.api.info.AchievementInfo;
import com.bytedance.ttgame.module.marketing.api.info.ProductInfo;
import com.bytedance.ttgame.module.marketing.api.info.RankConfig;
import com.bytedance.ttgame.module.marketing.api.info.RankInfo;
import com.bytedance.ttgame.module.marketing.api.info.RewardConfigInfo;
import com.bytedance.ttgame.module.marketing.api.info.RoleRankInfo;
import com.bytedance.ttgame.module.marketing.api.info.TaskInfo;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.plugin.model.GMPointsRoleRank;
import com.bytedance.ttgame.unity.plugin.model.GMPointsSystemKt;
import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemRank;
import com.bytedance.melbevia.unity.plugin.model.GMPointsSystemRankResult;
import com.bytedance.melbevia.unity.plugin.model.GMRankConfResult;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no per-request state, so separate bridge calls share nothing but mContext; each request's
 * reply goes to the UNBridgeContext captured by its own callback.
 */
public class MarketingModule implements BaseModule {

    /**
     * Android context passed as the first argument of every fetchMarketingService call made by
     * this module.
     */
    private Context mContext;

    /**
     * Stores the context as given; every later request uses this same instance.
     */
    public MarketingModule(Context context) {
        mContext = context;
    }

    /**
     * Answers the bridge call named requestProductList, which differs from the Java method name.
     * data carries the caller's camelCase fields, and context receives the reply once the service
     * responds.
     */
    @UNBridgeMethod(callName = "requestProductList")
    public void fetchProductList(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchProductList");
        // Missing caller fields reach the service as empty strings, because optString returns ""
        // for an absent key. For example, data {"roleId":"7"} yields sdk_open_id "", server_id ""
        // and role_id "7".
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        // The component is looked up on every call rather than cached in a field, so each request
        // goes through whatever ComponentsHelper returns at that moment.
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        // The string "fetchProductList" selects the service operation. The result comes back later
        // through one of the two callback methods below, not as a return value.
        component.fetchMarketingService(mContext, "fetchProductList", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // The balance is read with no fallback, so this path expects the success
                        // map to carry it as an Integer.
                        int balance = (Integer) successResult.get("balance");
                        List<ProductInfo> list = (List<ProductInfo>) successResult.get("goods_list");
                        JSONObject object = new JSONObject();
                        // Code 0 marks success for the caller; the failure path puts the service's
                        // own error code in the same key.
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch product list success");
                        BaseModule.add(object, "balance", balance);
                        // The productList key is left out entirely when the service sends no
                        // goods_list, so callers must accept a reply that has only code, message
                        // and balance.
                        if (list != null) {
                            // The SDK model list is mapped to the bridge model by
                            // GMPointsSystemKt, then serialized by JsonMapper and nested under
                            // productList.
                            BaseModule.add(object, "productList", JsonMapper.toJson(
                                    GMPointsSystemKt.transformProductList(list)));
                        }
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        // The service's error code is forwarded unchanged, and its message is
                        // appended to a fixed prefix. For example, code 1001 with message
                        // "timeout" becomes message "fetch product list failed, error:timeout".
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch product list failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestAchievementList with the same request fields and balance handling as the
     * product list. Only the operation name, the result key and the converter differ.
     */
    @UNBridgeMethod(callName = "requestAchievementList")
    public void fetchAchievementList(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchAchievementList");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchAchievementList",
                extra, new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // The balance is read without a fallback, exactly as in the product list
                        // reply.
                        int balance = (Integer) successResult.get("balance");
                        List<AchievementInfo> list = (List<AchievementInfo>) successResult.get(
                                "achievement_list");
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch achievement list success");
                        BaseModule.add(object, "balance", balance);
                        // achievementList is added only when achievement_list is present in the
                        // success map.
                        if (list != null) {
                            BaseModule.add(object, "achievementList", JsonMapper.toJson(
                                    GMPointsSystemKt.transformAchievementList(list)));
                        }
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch achievement list failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestRankList. Besides the identity fields, it sends the rank id and paging values
     * and replies with a single nested rankResult object.
     */
    @UNBridgeMethod(callName = "requestRankList")
    public void fetchRankList(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRankList");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        extra.put("rank_id", data.optString("rankId"));
        // optInt returns 0 when page or pageSize is missing or not numeric, so the service
        // receives page 0 and page_size 0 rather than an absent key.
        extra.put("page", data.optInt("page"));
        extra.put("page_size", data.optInt("pageSize"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchRankList", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        List<RankInfo> list = (List<RankInfo>) successResult.get("rank_list");
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch rank list success");
                        // The list stays null when rank_list is absent and is still passed into
                        // the result object, so a missing list is serialized by JsonMapper instead
                        // of being left out of the reply.
                        List<GMPointsSystemRank> transToArray = null;
                        if (list != null) {
                            transToArray = GMPointsSystemKt.transformRankList(list);
                        }
                        // Each counter is read separately inside its own try. A missing key, which
                        // makes the unboxing throw, or a non-Integer value, which fails the cast,
                        // sets only that counter to 0.
                        int count = 0;
                        try {
                            count = (Integer) successResult.get("total_rank_count");
                        } catch (Exception e) {
                            count = 0;
                        }
                        int pageCount = 0;
                        try {
                            pageCount = (Integer) successResult.get("total_page_count");
                        } catch (Exception e) {
                            pageCount = 0;
                        }

                        int currentPage = 0;
                        try {
                            currentPage = (Integer) successResult.get("current_page");
                        } catch (Exception e) {
                            currentPage = 0;
                        }

                        // The caller's own rank entry is optional; when role_rank is absent,
                        // roleRank stays null and goes into the result as is.
                        RoleRankInfo rank = (RoleRankInfo) successResult.get("role_rank");
                        GMPointsRoleRank roleRank = null;
                        if (rank != null) {
                            // rank.value is narrowed to int by the cast before being wrapped, so
                            // only its int portion reaches the caller.
                            roleRank = new GMPointsRoleRank(rank.rank, (int) rank.value);
                        }

                        // The constructor order is list, roleRank, currentPage, pageCount, count,
                        // which is not the order the locals were read in. For example, with 45
                        // ranks on 5 pages while viewing page 2, the arguments are (list,
                        // roleRank, 2, 5, 45).
                        BaseModule.add(object, "rankResult", JsonMapper.toJson(
                                new GMPointsSystemRankResult(transToArray, roleRank, currentPage,
                                        pageCount, count)));
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch rank list failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestShareCount. It passes the caller's beginTime and endTime through as strings
     * without parsing them and replies with a single count.
     */
    @UNBridgeMethod(callName = "requestShareCount")
    public void fetchShareCount(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchShareCount");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        // Time bounds come from optString, so an absent bound is sent as an empty string.
        extra.put("begin_time", data.optString("beginTime"));
        extra.put("end_time", data.optString("endTime"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchShareCount", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch share count success");
                        // The cast to int unboxes through Integer, so a missing or non-Integer
                        // share_count lands in the catch and the reply reports count 0 instead of
                        // failing.
                        int count = 0;
                        try {
                            count = (int) successResult.get("share_count");
                        } catch (Exception e) {
                            count = 0;
                        }
                        BaseModule.add(object, "count", count);
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch share count failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestRankConf, but it invokes the service operation named "fetchRankConfig". A
     * rename on either side has to keep this pairing intact.
     */
    @UNBridgeMethod(callName = "requestRankConf")
    public void fetchRankConf(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRankConf");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchRankConfig", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch share count success");
                        List<RankConfig> list = (List<RankConfig>) successResult.get("rank_config");
                        // This is the only success handler that treats a missing list as an error.
                        // Without rank_config, no success reply is sent, and the caller gets the
                        // failure reply instead.
                        if (list != null) {
                            List<GMRankConfResult> gmRankConfResults = GMPointsSystemKt.transformRankConfList(
                                    list);
                            BaseModule.add(object, "confs", JsonMapper.toJson(gmRankConfResults));
                            context.callBackResult(object);
                        } else {
                            // The handler routes into its own onFail so that both outcomes share
                            // one reply format. The caller then receives code -1 and message
                            // "fetch rank list failed, error:configs is null".
                            onFail(new MarketingFetchError(-1, "configs is null"));
                        }
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        // This onFail also serves the null-config case above, so its code can be
                        // -1 even when the service itself reported success.
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch rank list failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestPointsExchangeProduct. It sends the product id to exchange and replies with
     * the balance the service returns after the exchange.
     */
    @UNBridgeMethod(callName = "requestPointsExchangeProduct")
    public void fetchProductByPoints(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchProductByPoints");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        // An absent productId is sent as an empty string, and the service decides how to handle
        // it.
        extra.put("product_id", data.optString("productId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchProductByPoints",
                extra, new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // Only the balance is forwarded. The reply carries no product details even
                        // when the success map contains other entries.
                        int balance = (Integer) successResult.get("balance");
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch product by points success");
                        BaseModule.add(object, "balance", balance);
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch product by points failed, error:" +
                                        errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestAchievementExchangePoints. It sends the achievement id and replies with the
     * resulting points balance.
     */
    @UNBridgeMethod(callName = "requestAchievementExchangePoints")
    public void fetchPointsByAchievement(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchPointsByAchievement");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        extra.put("achievement_id", data.optString("achievementId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchPointsByAchievement",
                extra, new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // The balance is read without a fallback, as in the other balance replies.
                        int balance = (Integer) successResult.get("balance");
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch points by achievement success");
                        BaseModule.add(object, "balance", balance);
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch points by achievement failed, error:" +
                                        errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestPointsBalance using only the identity fields. The reply carries code, message
     * and balance.
     */
    @UNBridgeMethod(callName = "requestPointsBalance")
    public void fetchUserPoints(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchUserPoints");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchUserPoints", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // The reply takes nothing from the success map except balance. Any
                        // goods_list entry read below is not added to the reply.
                        int balance = (Integer) successResult.get("balance");
                        List<AchievementInfo> list = (List<AchievementInfo>) successResult.get(
                                "goods_list");
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch user points success");
                        BaseModule.add(object, "balance", balance);
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch user points failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestRewardManually with the rank id to claim for. On success the reply holds only
     * code and message, with no reward data.
     */
    @UNBridgeMethod(callName = "requestRewardManually")
    public void fetchRewardManually(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRewardManually");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        extra.put("rank_id", data.optString("rankId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchRewardManually", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // Nothing is read from successResult, so any fields the service returns
                        // are dropped.
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch reward manually success");
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch reward manually failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestRewardConfigure for one rank id and replies with that rank's reward
     * configuration list when the service provides one.
     */
    @UNBridgeMethod(callName = "requestRewardConfigure")
    public void fetchRewardConfigure(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRewardConfigure");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        extra.put("rank_id", data.optString("rankId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchRewardConfigure",
                extra, new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch reward configure success");
                        List<RewardConfigInfo> list = (List<RewardConfigInfo>) successResult.get(
                                "reward_conf_list");
                        // confList is omitted when reward_conf_list is absent, and the reply still
                        // reports code 0.
                        if (list != null) {
                            BaseModule.add(object, "confList", JsonMapper.toJson(
                                    GMPointsSystemKt.transformRewardConfList(list)));
                        }
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch reward configure failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestFetchTaskList using only the identity fields.
     */
    @UNBridgeMethod(callName = "requestFetchTaskList")
    public void fetchTaskList(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchTaskList");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "fetchTaskList", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "fetch task list success");
                        List<TaskInfo> list = (List<TaskInfo>) successResult.get(
                                "task_info_list");
                        if (list != null) {
                            // Unlike the other lists, the TaskInfo objects are serialized directly
                            // by JsonMapper with no GMPointsSystemKt conversion. Their field
                            // layout therefore goes straight into the reply.
                            BaseModule.add(object, "taskList", JsonMapper.toJson(list));
                        }
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        BaseModule.add(object, "message",
                                "fetch task list failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }

    /**
     * Answers requestGetTaskReward for one task id. The reply holds only code and message.
     */
    @UNBridgeMethod(callName = "requestGetTaskReward")
    public void getTaskReward(@UNBridgeParam("data") JSONObject data,
            @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "getTaskReward");
        Map<String, Object> extra = new HashMap<>();
        extra.put("sdk_open_id", data.optString("sdkOpenId"));
        extra.put("server_id", data.optString("serverId"));
        extra.put("role_id", data.optString("roleId"));
        // An absent taskId is sent as an empty string.
        extra.put("task_id", data.optString("taskId"));
        IMarketingService component = ComponentsHelper.getComponent(IMarketingService.class);
        component.fetchMarketingService(mContext, "getTaskReward", extra,
                new IMarketingService.FetchMarketingCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> successResult) {
                        // Success carries no payload, and anything in successResult is ignored.
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", 0);
                        BaseModule.add(object, "message", "get task reward success");
                        context.callBackResult(object);
                    }

                    @Override
                    public void onFail(MarketingFetchError errorResult) {
                        JSONObject object = new JSONObject();
                        BaseModule.add(object, "code", errorResult.getCode());
                        // The prefix says "fetch task reward", while the success message says "get
                        // task reward". Callers matching on message text see two different verbs
                        // for the same request.
                        BaseModule.add(object, "message",
                                "fetch task reward failed, error:" + errorResult.getMessage());
                        context.callBackResult(object);
                    }
                });
    }
}
