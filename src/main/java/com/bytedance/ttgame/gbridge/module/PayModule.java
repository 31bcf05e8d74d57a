/*
 * Connects payment requests from the bridge tunnel to the Rocket SDK: each bridge method turns
 * JSON or plain arguments into SDK parameters and turns SDK callbacks back into JSON objects
 * carrying at least "code" and "message". Two ways of replying are used. Product queries and
 * pay-limit calls answer through the caller's GBridgeContext. Payments, pre-registration rewards
 * and extra payments instead send named events on the tunnel, and each event is registered before
 * any SDK call can report it. The tunnel name and application provider are fixed by the
 * constructor and shared by every method. Success always carries code 0, and a failure without a
 * result object carries code -1.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.melbevia.unity.data.model.GMPayModelKt;
import com.bytedance.melbevia.unity.data.model.GMProductAccumulation;
import com.bytedance.melbevia.gbridge.data.model.GMProductInfo;
import com.bytedance.melbevia.gbridge.data.model.GMProductInfoKt;
import com.bytedance.melbevia.unity.data.model.GMProductModel;
import com.bytedance.melbevia.unity.data.model.GMRequestProductsModel;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.AccumulAtion;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayModule implements BaseModule {

    /**
     * Event names under which payment outcomes are sent on the tunnel; listeners must use these
     * exact strings, since pay and receiveRewards return nothing through a callback.
     */
    private static final String PAY_RESULT = "requestBuyProductResult"; // 支付结果
    private static final String EXTRA_PAY_RESULT = "requestExtraBuyProductResult"; // 额外支付结果
    private static final String RECEIVE_REWARDS_RESULT = "requestReceiveRewardsResult"; // 预注册奖励领取结果

    /**
     * Tunnel name used for every registerEvent and sendEvent call; also returned by
     * getBridgeTunnel.
     */
    private String mTunnel;

    /**
     * Asked for the current Activity at the moment of each request, so payment screens attach to
     * whatever Activity is on top at that moment.
     */
    private IApplicationProvider mApplication;

    /**
     * Registers the extra-pay listener right away, so extra-pay outcomes reported by the SDK after
     * construction are forwarded without any bridge call.
     */
    public PayModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
        registerExtraPay();
    }

    private void registerExtraPay() {
        // The event is registered before the SDK callback is installed, so it already exists by
        // the time the first extra-pay result is sent.
        GBridgeManager.registerEvent(mTunnel, EXTRA_PAY_RESULT);
        // Extra payments are started by the SDK, not by a bridge request, so there is no
        // GBridgeContext to answer; every outcome goes out as an EXTRA_PAY_RESULT event.
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "extra pay success, result:" + data);
                JSONObject jsonObject = new JSONObject();
                // Success is code 0 whether or not the SDK supplied a result object.
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "extra pay success");
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, EXTRA_PAY_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "extra pay failed, result:" + data);
                JSONObject jsonObject = new JSONObject();
                // Failure code and message come from the SDK result when present; with a null
                // result the event is {"code":-1,"message":"RocketPayResult = null"} and has no
                // order fields.
                BaseModule.add(jsonObject, "code", data != null ? data.getSdkCode() : -1);
                BaseModule.add(jsonObject, "message", data != null ? data.getSdkMessage() : "RocketPayResult = null");
                // orderId and productId are added only when a result object exists, so receivers
                // must treat both keys as optional on success and failure alike.
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, EXTRA_PAY_RESULT, jsonObject);
            }
        });
    }


    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * 获取商品
     */
    @GBridgeMethod(callName = "requestProduct")
    public void fetchProducts(@GBridgeParam("data") JSONObject reqData, @GBridgeParam GBridgeContext gBridgeContext) {
        // reqData must be non-null. Missing string keys become "" through optString, and
        // doCurrencyAdapt defaults to true when absent. The key here is "gameServerId", not the
        // "serverId" that pay reads.
        SdkLog.i("SdkInteraction", "fetchProducts");
        Activity topActivity = mApplication.getCurrentActivity();
        QueryGoodsParams params = new QueryGoodsParams();
        params.setSdkOpenId(reqData.optString("sdkOpenId"));
        params.setServerId(reqData.optString("gameServerId"));
        params.setRoleId(reqData.optString("roleId"));
        params.setDoCurrencyAdapt(reqData.optBoolean("doCurrencyAdapt", true));
        // The reply goes back through gBridgeContext exactly once, from either onSuccess or
        // onFailed.
        Rocket.getInstance().queryGoods(topActivity, params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods data) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                BaseModule.add(resultJson, "message", "fetch products success");
                // The "product" key is added only when the goods wrapper exists; otherwise the
                // success reply holds just code and message.
                if (data != null && data.getRocketGoods() != null) {
                    // Null lists are replaced by empty ones before the transforms run. For
                    // example, null goods with two accumulations gives an empty product list and
                    // two accumulation models.
                    List<Goods> fetchProducts = data.getRocketGoods().getGoods() == null ? Collections.<Goods>emptyList() : data.getRocketGoods().getGoods();
                    List<GMProductModel> products = GMPayModelKt.transformGoods(fetchProducts);
                    List<AccumulAtion> fetchAccumulations = data.getRocketGoods().getAccumulAtions() == null ? Collections.<AccumulAtion>emptyList() : data.getRocketGoods().getAccumulAtions();
                    List<GMProductAccumulation> accumulations = GMPayModelKt.transformAccumulAtion(fetchAccumulations);
                    // Products and accumulations are combined into one model and serialized by
                    // JsonMapper, so "product" holds the JSON form of both lists.
                    GMRequestProductsModel requestProducts = new GMRequestProductsModel(products, accumulations);
                    BaseModule.add(resultJson, "product", JsonMapper.toJson(requestProducts));
                }
                gBridgeContext.callBackResult(resultJson);
            }

            @Override
            public void onFailed(@Nullable RocketGoods data) {
                // Falls back to -1 when the result or its code is null. The message falls back to
                // "fetch products fail" when the text is null or empty: a result with code 5 and
                // msg "" gives {"code":5,"message":"fetch products fail"}.
                int code = (data == null || data.getCode() == null) ? -1 : data.getCode();
                String message = (data == null || TextUtils.isEmpty(data.getMsg())) ? "fetch products fail" : data.getMsg();
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", code);
                BaseModule.add(resultJson, "message", message);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }

    /**
     * 获取商品详细信息
     */
    @GBridgeMethod(callName = "requestQueryProducts")
    public void queryProducts(@GBridgeParam("productIds") List<String> productIds, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "queryProducts");
        // The product id list is passed to the SDK unchanged; the reply goes back through
        // gBridgeContext.
        Rocket.getInstance().queryProducts(productIds, new IQueryProductsCallback() {
            public void onSuccess(List<RocketProductInfo> productInfos) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                BaseModule.add(resultJson, "message", "query products success");
                // SDK product infos are mapped to GMProductInfo models, and the JSON form of that
                // list is stored under "productInfos".
                List<GMProductInfo> gmProductInfos = GMProductInfoKt.transform(productInfos);
                BaseModule.add(resultJson, "productInfos", JsonMapper.toJson(gmProductInfos));
                gBridgeContext.callBackResult(resultJson);
            }

            // The SDK error code and message are passed through unchanged.
            public void onFailed(int errCode, String errMsg) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", errCode);
                BaseModule.add(resultJson, "message", errMsg);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }

    /**
     * 执行支付
     */
    @GBridgeMethod(callName = "requestPay")
    public void pay(@GBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction", "pay");
        // Registered on every call before the SDK is invoked, because the outcome comes back only
        // as a PAY_RESULT event. This method takes no GBridgeContext and returns nothing to the
        // caller.
        GBridgeManager.registerEvent(mTunnel, PAY_RESULT);
        Activity topActivity = mApplication.getCurrentActivity();
        RocketPayInfo payInfo = new RocketPayInfo();
        // Missing string keys become "", and missing int keys (roleVipLevel, goodsType) become 0
        // through optInt. The JSON key "goodsType" feeds setGoodType.
        payInfo.setSdkOpenId(data.optString("sdkOpenId"));
        payInfo.setProductId(data.optString("productId"));
        payInfo.setCurrency(data.optString("currency"));
        payInfo.setRoleId(data.optString("roleId"));
        payInfo.setRoleName(data.optString("roleName"));
        payInfo.setRoleLevel(data.optString("roleLevel"));
        payInfo.setRoleVipLevel(data.optInt("roleVipLevel"));
        payInfo.setServerId(data.optString("serverId"));
        payInfo.setExtraInfo(data.optString("extraInfo"));
        payInfo.setActivity(data.optString("activity"));
        payInfo.setGoodType(data.optInt("goodsType"));
        // The result is built the same way as for extra pay but sent under PAY_RESULT, so
        // listeners can tell a requested payment from an SDK-initiated one.
        Rocket.getInstance().pay(topActivity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "pay success, result:" + data);
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "pay success");
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, PAY_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "pay failed, result:" + data);
                JSONObject jsonObject = new JSONObject();
                // With a null result the failure event carries code -1 and the fixed message
                // "RocketPayResult = null"; otherwise it carries the SDK code and message plus the
                // order fields.
                BaseModule.add(jsonObject, "code", data != null ? data.getSdkCode() : -1);
                BaseModule.add(jsonObject, "message", data != null ? data.getSdkMessage() : "RocketPayResult = null");
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, PAY_RESULT, jsonObject);
            }
        });
    }


    /**
     * Deprecated pay-limit setter keyed by country and server; the answer goes back through
     * gBridgeContext.
     */
    @Deprecated
    @GBridgeMethod(callName = "requestSetPayLimit")
    public void setMinorLimit(@GBridgeParam("country") String country, @GBridgeParam("serverId") String serverId, @GBridgeParam("content") JSONObject content, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "setMinorLimit");
        // content must be non-null; its JSON text is passed to the SDK as a string.
        Rocket.getInstance().setMinorLimit(country, serverId, content.toString(), new IMinorsCallback() {
            public void onSuccess(@Nullable String data) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                // Success replies carry only code 0 and a fixed message; any data string from the
                // SDK is not forwarded.
                BaseModule.add(resultJson, "message", "set pay limit success");
                gBridgeContext.callBackResult(resultJson);
            }

            public void onFailed(int code, String message) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", code);
                BaseModule.add(resultJson, "message", message);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }

    /**
     * Deprecated pay-limit reader keyed by country and server.
     */
    @Deprecated
    @GBridgeMethod(callName = "requestFetchPayLimit")
    public void fetchMinorLimit(@GBridgeParam("country") String country, @GBridgeParam("serverId") String serverId, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "getMinorLimit");
        Rocket.getInstance().getMinorLimit(country, serverId, new IMinorsCallback() {
            public void onSuccess(@Nullable String data) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                BaseModule.add(resultJson, "message", "fetch pay limit success");
                // The SDK's data string is forwarded under "result" unchanged, as raw text rather
                // than parsed JSON.
                BaseModule.add(resultJson, "result", data);
                gBridgeContext.callBackResult(resultJson);
            }

            public void onFailed(int code, String message) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", code);
                BaseModule.add(resultJson, "message", message);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }

    /**
     * Version-2 setter: same flow as setMinorLimit, but it has no serverId and calls
     * setV2MinorLimit.
     */
    @GBridgeMethod(callName = "requestSetPayLimitV2")
    public void setV2MinorLimit(@GBridgeParam("country") String country, @GBridgeParam("content") JSONObject content, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "setV2MinorLimit");
        // content must be non-null, as in setMinorLimit, since its JSON text is what the SDK
        // receives.
        Rocket.getInstance().setV2MinorLimit(country, content.toString(), new IMinorsCallback() {
            public void onSuccess(@Nullable String data) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                BaseModule.add(resultJson, "message", "set pay limit success");
                gBridgeContext.callBackResult(resultJson);
            }

            public void onFailed(int code, String message) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", code);
                BaseModule.add(resultJson, "message", message);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }

    /**
     * Version-2 reader: same flow as fetchMinorLimit, keyed only by country.
     */
    @GBridgeMethod(callName = "requestFetchPayLimitV2")
    public void fetchV2MinorLimit(@GBridgeParam("country") String country, @GBridgeParam GBridgeContext gBridgeContext) {
        SdkLog.i("SdkInteraction", "getV2MinorLimit");
        Rocket.getInstance().getV2MinorLimit(country, new IMinorsCallback() {
            public void onSuccess(@Nullable String data) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", 0);
                BaseModule.add(resultJson, "message", "fetch pay limit success");
                // The data string is forwarded under "result" as given by the SDK.
                BaseModule.add(resultJson, "result", data);
                gBridgeContext.callBackResult(resultJson);
            }

            public void onFailed(int code, String message) {
                JSONObject resultJson = new JSONObject();
                BaseModule.add(resultJson, "code", code);
                BaseModule.add(resultJson, "message", message);
                gBridgeContext.callBackResult(resultJson);
            }
        });
    }
    /**
     * 发放预注册收益
     */
    @GBridgeMethod(callName = "requestReceiveRewards")
    public void receiveRewards(@GBridgeParam("data") JSONObject data) {
        SdkLog.i("SdkInteraction", "receiveRewards");
        // Registered before the SDK call, because the reward outcome is reported only as a
        // RECEIVE_REWARDS_RESULT event and not through a callback.
        GBridgeManager.registerEvent(mTunnel, RECEIVE_REWARDS_RESULT);
        Activity topActivity = mApplication.getCurrentActivity();
        RocketPayInfo payInfo = new RocketPayInfo();
        // Builds the payment info from the same keys and defaults as pay, so a request body built
        // for pay can also be used here.
        payInfo.setSdkOpenId(data.optString("sdkOpenId"));
        payInfo.setProductId(data.optString("productId"));
        payInfo.setCurrency(data.optString("currency"));
        payInfo.setRoleId(data.optString("roleId"));
        payInfo.setRoleName(data.optString("roleName"));
        payInfo.setRoleLevel(data.optString("roleLevel"));
        payInfo.setRoleVipLevel(data.optInt("roleVipLevel"));
        payInfo.setServerId(data.optString("serverId"));
        payInfo.setExtraInfo(data.optString("extraInfo"));
        payInfo.setActivity(data.optString("activity"));
        payInfo.setGoodType(data.optInt("goodsType"));
        // Uses the same Activity lookup and result mapping as pay, differing only in the SDK entry
        // point and the event name.
        Rocket.getInstance().receiveRewards(topActivity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "receiver preregister award success, result:" + data);
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "receiver preregister awards success");
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, RECEIVE_REWARDS_RESULT, jsonObject);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult data) {
                SdkLog.i("SdkInteraction", "receiver preregister award failed, result:" + data);
                JSONObject jsonObject = new JSONObject();
                // As in pay, a null result gives code -1 and the message "RocketPayResult = null";
                // otherwise the SDK code and message are used.
                BaseModule.add(jsonObject, "code", data != null ? data.getSdkCode() : -1);
                BaseModule.add(jsonObject, "message", data != null ? data.getSdkMessage() : "RocketPayResult = null");
                // Order fields are included only when the SDK supplies a result object.
                if (data != null) {
                    BaseModule.add(jsonObject, "orderId", data.getGameOrderId());
                    BaseModule.add(jsonObject, "productId", data.getGameProductId());
                }
                GBridgeManager.sendEvent(mTunnel, RECEIVE_REWARDS_RESULT, jsonObject);
            }
        });
    }

}
