/*
 * Bridges marketing and points-system calls from the Unity side to the marketing service. Each
 * bridge method copies a few camelCase fields of the incoming JSON into a snake_case request map.
 * It then looks up the marketing service component and starts one named service operation with the
 * stored Android context. The anonymous callback turns the service's result map into a JSON reply
 * with a code, a message and, per operation, a balance, converted lists or paging numbers, and
 * returns it through the UNBridgeContext of the same call. Code 0 marks success; on failure the
 * service error's own code is passed through.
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
import com.bytedance.ttgame.module.marketing.api.info.VideoInfo;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.plugin.model.GMPointsRoleRank;
import com.bytedance.ttgame.unity.plugin.model.GMPointsSystemKt;
import com.bytedance.ttgame.unity.plugin.model.GMPointsSystemRank;
import com.bytedance.ttgame.unity.plugin.model.GMPointsSystemRankResult;
import com.bytedance.ttgame.unity.plugin.model.GMRankConfResult;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no per-request fields; each callback closes over the UNBridgeContext of its own call, so a
 * reply always goes back to the caller that started that request.
 */
public class MarketingModule implements BaseModule {
    /**
     * Android context handed to every service call; it is set once in the constructor and not
     * reassigned anywhere in this class.
     */
    private Context mContext;

    public MarketingModule(Context context) {
        this.mContext = context;
    }

    /**
     * Answers the bridge call requestProductList by running the service operation
     * fetchProductList. A missing sdkOpenId, serverId or roleId reaches the service as an empty
     * string, because optString falls back to "" rather than null. For example, {"serverId":"7"}
     * yields server_id "7", sdk_open_id "" and role_id "".
     */
    @UNBridgeMethod(callName = "requestProductList")
    public void fetchProductList(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchProductList");
        // The keys on the left are the ones the service reads and the optString keys are the ones
        // the Unity caller sends, so renaming either side silently breaks the match.
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));

        // The service is looked up again on every call rather than cached in a field.
        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchProductList", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // The cast unboxes the stored value, so balance has to arrive as an Integer for
                // any success reply to be built.
                int balance = (int) map.get("balance");
                // Unchecked generic cast; the elements are only checked as ProductInfo when the
                // transform reads them.
                List<ProductInfo> productList = (List<ProductInfo>) map.get("goods_list");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch product list success");
                BaseModule.add(response, "balance", balance);
                // When goods_list is absent the productList key is left out entirely rather than
                // sent as an empty array, so the caller must treat it as optional.
                if (productList != null) {
                    // ProductInfo objects are mapped to plugin model types before serialization,
                    // so the field layout Unity sees follows those model classes, not ProductInfo.
                    BaseModule.add(response, "productList", JsonMapper.toJson(GMPointsSystemKt.transformProductList(productList)));
                }

                // One reply is sent on this path; onFail sends the only other one.
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                // Failure replies carry the service's error code instead of 0 and no balance or
                // list, so callers can tell success from failure by the code alone.
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch product list failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Same request shape and reply pattern as requestProductList, but runs fetchAchievementList,
     * reads achievement_list and reports it under achievementList.
     */
    @UNBridgeMethod(callName = "requestAchievementList")
    public void fetchAchievementList(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchAchievementList");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchAchievementList", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                int balance = (int) map.get("balance");
                List<AchievementInfo> achievementInfoList = (List<AchievementInfo>) map.get("achievement_list");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch achievement list success");
                BaseModule.add(response, "balance", balance);
                // As with products, achievementList is omitted when the service returns no list.
                if (achievementInfoList != null) {
                    BaseModule.add(response, "achievementList", JsonMapper.toJson(GMPointsSystemKt.transformAchievementList(achievementInfoList)));
                }

                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch achievement list failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Paged rank query that forwards rankId, page and pageSize besides the role identity. optInt
     * turns a missing or non-numeric page or pageSize into 0, so a caller that omits them sends
     * page 0 with page_size 0.
     */
    @UNBridgeMethod(callName = "requestRankList")
    public void fetchRankList(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRankList");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("rank_id", data.optString("rankId"));
        jsonObject.put("page", data.optInt("page"));
        jsonObject.put("page_size", data.optInt("pageSize"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchRankList", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // Unchecked cast; elements are only checked as RankInfo when the transform reads
                // them.
                List<RankInfo> rankInfoList = (List<RankInfo>) map.get("rank_list");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch rank list success");
                // Stays null when rank_list is absent and is then passed into the result as null,
                // not as an empty list.
                List<GMPointsSystemRank> gmRankList = null;
                if (rankInfoList != null) {
                    gmRankList = GMPointsSystemKt.transformRankList(rankInfoList);
                }
                // Each paging count is read in its own try so that a missing entry (unboxing null
                // throws NullPointerException) or a non-Integer value (ClassCastException) leaves
                // only that count at 0 while the others are still read. For example,
                // total_rank_count 57 and current_page 2 with no total_page_count give 57, 0 and
                // 2.
                int total_count = 0;
                try {
                    total_count = (int) map.get("total_rank_count");
                } catch (Exception ignore) {
                }

                int total_page_count = 0;
                try {
                    total_page_count = (int) map.get("total_page_count");
                } catch (Exception ignore) {
                }

                int current_page = 0;
                try {
                    current_page = (int) map.get("current_page");
                } catch (Exception ignore) {
                }

                // role_rank is optional; without it roleRank stays null and the result carries no
                // rank for the calling role.
                RoleRankInfo roleRankInfo = (RoleRankInfo) map.get("role_rank");
                GMPointsRoleRank roleRank = null;
                if (roleRankInfo != null) {
                    // The role's value is cast to int before it is stored in the plugin model.
                    roleRank = new GMPointsRoleRank(roleRankInfo.rank, (int) roleRankInfo.value);
                }
                // Argument order differs from the reading order above: current page, then total
                // pages, then total count, so the example gives page 2, 0 pages and 57 entries.
                GMPointsSystemRankResult rankResult = new GMPointsSystemRankResult(gmRankList, roleRank, current_page, total_page_count, total_count);
                // Unlike the other list replies, rankResult is always present, even when every
                // part of it is null or 0.
                BaseModule.add(response, "rankResult", JsonMapper.toJson(rankResult));
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch rank list failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Asks for the role's share count between beginTime and endTime. Both bounds are forwarded as
     * strings exactly as given, or as "" when absent, so any format rules are left to the service.
     */
    @UNBridgeMethod(callName = "requestShareCount")
    public void fetchShareCount(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchShareCount");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("begin_time", data.optString("beginTime"));
        jsonObject.put("end_time", data.optString("endTime"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchShareCount", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch share count success");
                // A missing or non-Integer share_count is reported as 0 instead of failing, so a
                // count of 0 does not prove the service returned a count.
                int count = 0;
                try {
                    count = (int) map.get("share_count");
                } catch (Exception ignore) {
                }
                BaseModule.add(response, "count", count);
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch share count failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * The bridge name requestRankConf maps to the service operation fetchRankConfig, so the two
     * names differ here.
     */
    @UNBridgeMethod(callName = "requestRankConf")
    public void fetchRankConf(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRankConf");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchRankConfig", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch share count success");
                List<RankConfig> rankConfigs = (List<RankConfig>) map.get("rank_config");
                // Unlike the other list calls, a missing list is treated as an error: onSuccess
                // routes to this callback's own onFail and drops the success response built above,
                // so the caller still receives a single reply.
                if (rankConfigs != null) {
                    List<GMRankConfResult> gmRankConfResults = GMPointsSystemKt.transformRankConfList(rankConfigs);
                    BaseModule.add(response, "confs", JsonMapper.toJson(gmRankConfResults));
                    context.callBackResult(response);
                } else {
                    // Reusing onFail keeps the failure reply format, so the caller sees code -1
                    // and a message ending in "configs is null".
                    MarketingFetchError fetchError = new MarketingFetchError(-1, "configs is null");
                    onFail(fetchError);
                }

            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch rank list failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Sends productId to the service operation fetchProductByPoints; a success reply carries only
     * the balance from the result map, which must be an Integer for the unboxing cast.
     */
    @UNBridgeMethod(callName = "requestPointsExchangeProduct")
    public void fetchProductByPoints(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchProductByPoints");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("product_id", data.optString("productId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchProductByPoints", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                int balance = (int) map.get("balance");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch product by points success");
                BaseModule.add(response, "balance", balance);
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch product by points failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Sends achievementId to the service operation fetchPointsByAchievement; on success only the
     * balance from the result map is returned to the caller.
     */
    @UNBridgeMethod(callName = "requestAchievementExchangePoints")
    public void fetchPointsByAchievement(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchPointsByAchievement");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("achievement_id", data.optString("achievementId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchPointsByAchievement", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                int balance = (int) map.get("balance");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch points by achievement success");
                BaseModule.add(response, "balance", balance);
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch points by achievement failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Requests the role's points balance with only the role identity; the reply forwards balance
     * and no other entry of the result map.
     */
    @UNBridgeMethod(callName = "requestPointsBalance")
    public void fetchUserPoints(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchUserPoints");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchUserPoints", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                int balance = (int) map.get("balance");
                List<AchievementInfo> productList = (List<AchievementInfo>) map.get("goods_list");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch user points success");
                BaseModule.add(response, "balance", balance);
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch user points failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Paged video query; page and pageSize follow the same optInt defaults as requestRankList.
     */
    @UNBridgeMethod(callName = "requestVideoList")
    public void fetchUserVideoList(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchUserVideoList");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("page", data.optInt("page"));
        jsonObject.put("page_size", data.optInt("pageSize"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchUserVideoList", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                int balance = (int) map.get("balance");
                List<VideoInfo> videoInfoList = (List<VideoInfo>) map.get("video_list");

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch user video list success");
                BaseModule.add(response, "balance", balance);
                // These paging counts are unboxed directly, without the per-field fallback used
                // for rank lists, so all three must be present as Integers in the result map.
                BaseModule.add(response, "currentPage", (int) map.get("current_page"));
                BaseModule.add(response, "totalPageCount", (int) map.get("total_page_count"));
                BaseModule.add(response, "totalVideoCount", (int) map.get("total_video_count"));
                // videoList is omitted when video_list is absent, while balance and the three
                // counts above are always sent.
                if (videoInfoList != null) {
                    BaseModule.add(response, "videoList", JsonMapper.toJson(GMPointsSystemKt.transformVideoList(videoInfoList)));
                }
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch user video list failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Sends rankId to the service operation fetchRewardManually; a success reply holds only code
     * and message, and nothing is read from the result map.
     */
    @UNBridgeMethod(callName = "requestRewardManually")
    public void fetchRewardManually(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRewardManually");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("rank_id", data.optString("rankId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchRewardManually", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch reward manually success");
                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch reward manually failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }

    /**
     * Takes the same request fields as requestRewardManually but runs fetchRewardConfigure, reads
     * reward_conf_list and reports it as confList.
     */
    @UNBridgeMethod(callName = "requestRewardConfigure")
    public void fetchRewardConfigure(@UNBridgeParam("data") JSONObject data, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchRewardConfigure");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("sdk_open_id", data.optString("sdkOpenId"));
        jsonObject.put("server_id", data.optString("serverId"));
        jsonObject.put("role_id", data.optString("roleId"));
        jsonObject.put("rank_id", data.optString("rankId"));

        IMarketingService marketingService = ComponentsHelper.getComponent(IMarketingService.class);
        marketingService.fetchMarketingService(mContext, "fetchRewardConfigure", jsonObject, new IMarketingService.FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {

                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "fetch reward configure success");
                List<RewardConfigInfo> infoList = (List<RewardConfigInfo>) map.get("reward_conf_list");
                // confList is left out when the service sends no list, and the reply is still sent
                // with code 0.
                if (infoList != null) {
                    BaseModule.add(response, "confList", JsonMapper.toJson(GMPointsSystemKt.transformRewardConfList(infoList)));
                }

                context.callBackResult(response);
            }

            @Override
            public void onFail(MarketingFetchError error) {
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", "fetch reward configure failed, error:" + error.getMessage());
                context.callBackResult(response);
            }
        });
    }
}
