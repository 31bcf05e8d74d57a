/*
 * Connects the Unity side's purchase and pay-limit requests to the Rocket SDK through UNBridge.
 * Each annotated method reads its arguments from the bridge, builds an SDK request and turns the
 * SDK callback into a JSONObject with a "code" and a "message". Product queries and pay-limit
 * calls answer through the caller's UNBridgeContext. Pay, preregister awards and extra payments
 * have no context, so they push their results as named events with UNBridge.sendEvent. The
 * constructor registers the extra-pay event and its SDK callback, so those results are forwarded
 * from construction on; pay and preregisterAwards register their own events on each call.
 */
package com.bytedance.ttgame.unity.module;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.AccumulAtion;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.unity.data.model.GMPayModelKt;
import com.bytedance.ttgame.unity.data.model.GMProductAccumulation;
import com.bytedance.ttgame.unity.data.model.GMProductInfo;
import com.bytedance.ttgame.unity.data.model.GMProductInfoKt;
import com.bytedance.ttgame.unity.data.model.GMProductModel;
import com.bytedance.ttgame.unity.data.model.GMRequestProductsModel;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayModule implements BaseModule {

    // 额外支付回调事件
    private static final String EXTRA_PAY_RESULT =  "requestExtraBuyProductResult";

    /**
     * Source of the foreground Activity; it is read on every call instead of being cached, so the
     * SDK gets whichever Activity is current when the request arrives.
     */
    private GameApplication mApplication;

    public PayModule(GameApplication application) {
        mApplication = application;

        registerExtraPay();
    }

    private void registerExtraPay() {
        // Registers the event name both callbacks below send on, before the SDK callback that uses
        // it is installed.
        UNBridge.registerEvent(EXTRA_PAY_RESULT);

        // This callback is not tied to any bridge call, so its outcome can only be pushed as an
        // event, never returned through a UNBridgeContext.
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "extra pay success, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "extra pay success");
                // orderId and productId are added only when the SDK supplies a result; a null
                // result still yields code 0 with just the message.
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(EXTRA_PAY_RESULT, result);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "extra pay failed, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                // A null failure result maps to code -1 and a fixed message, so Unity always
                // receives a code to branch on.
                BaseModule.add(result, "code", rocketPayResult != null ? rocketPayResult.getSdkCode() : -1);
                BaseModule.add(result, "message", rocketPayResult != null ? rocketPayResult.getSdkMessage() : "RocketPayResult = null");
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(EXTRA_PAY_RESULT, result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestProduct")
    public void fetchProducts(@UNBridgeParam("data") JSONObject content,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchProducts");

        Activity activity = mApplication.getCurrentActivity();
        QueryGoodsParams queryGoodsParams = new QueryGoodsParams();
        // optString returns an empty string for an absent key, so missing ids reach the SDK as ""
        // rather than null.
        queryGoodsParams.setSdkOpenId(content.optString("sdkOpenId"));
        queryGoodsParams.setServerId(content.optString("gameServerId"));
        queryGoodsParams.setRoleId(content.optString("roleId"));
        // Currency adaptation defaults to true when the caller leaves the flag out.
        queryGoodsParams.setDoCurrencyAdapt(content.optBoolean("doCurrencyAdapt", true));
        Rocket.getInstance().queryGoods(activity, queryGoodsParams, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods rocketGoods) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "fetch products success");
                // With no goods container from the SDK the "product" key is left out, so callers
                // must handle code 0 with no product.
                if (rocketGoods != null && rocketGoods.getRocketGoods() != null) {
                    // Null goods or accumulation lists are swapped for empty lists first, so
                    // neither GMPayModelKt transformer is handed null; for example, goods present
                    // with null accumulations still builds a model.
                    List<Goods> goods = rocketGoods.getRocketGoods().getGoods() == null ? Collections.<Goods>emptyList() : rocketGoods.getRocketGoods().getGoods();
                    List<GMProductModel> goodsModel = GMPayModelKt.transformGoods(goods);
                    List<AccumulAtion> accumulAtions = rocketGoods.getRocketGoods().getAccumulAtions() == null ? Collections.<AccumulAtion>emptyList() : rocketGoods.getRocketGoods().getAccumulAtions();
                    List<GMProductAccumulation> productAccumulations = GMPayModelKt.transformAccumulAtion(accumulAtions);
                    GMRequestProductsModel model = new GMRequestProductsModel(goodsModel, productAccumulations);
                    // The combined goods and accumulation model is serialized by JsonMapper and
                    // stored under "product".
                    BaseModule.add(result, "product", JsonMapper.toJson(model));
                }

                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(@Nullable RocketGoods rocketGoods) {
                // Falls back to -1 when the result or its boxed code is null; the null check comes
                // first so the value is only unboxed when present.
                int errorCode = (rocketGoods != null && rocketGoods.getCode() != null) ? rocketGoods.getCode() : -1;
                // A null or empty SDK message is replaced, so msg "" gives "fetch products fail".
                String errorMsg = (rocketGoods != null && !TextUtils.isEmpty(rocketGoods.getMsg())) ? rocketGoods.getMsg() : "fetch products fail";

                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", errorCode);
                BaseModule.add(result, "message", errorMsg);

                bridgeContext.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestQueryProducts")
    public void queryProducts(@UNBridgeParam("productIds") List<String> productIds,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "queryProducts");

        // productIds goes to the SDK exactly as the bridge delivered it, with no checks here.
        Rocket.getInstance().queryProducts(productIds, new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> products) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "query products success");

                // The SDK product list is mapped to GMProductInfo objects and serialized with
                // JsonMapper under "productInfos".
                List<GMProductInfo> productInfos = GMProductInfoKt.transform(products);
                BaseModule.add(result, "productInfos", JsonMapper.toJson(productInfos));

                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", errorCode);
                BaseModule.add(result, "message", errorMsg);

                bridgeContext.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestPay")
    public void pay(@UNBridgeParam("data") JSONObject content) {
        SdkLog.i("SdkInteraction", "pay");

        // PAY_RESULT is registered on each pay call rather than once; the outcome reaches Unity
        // only as this event, because pay takes no UNBridgeContext.
        UNBridge.registerEvent(PAY_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setSdkOpenId(content.optString("sdkOpenId"));
        payInfo.setProductId(content.optString("productId"));
        payInfo.setCurrency(content.optString("currency"));
        payInfo.setRoleId(content.optString("roleId"));
        payInfo.setRoleName(content.optString("roleName"));
        payInfo.setRoleLevel(content.optString("roleLevel"));
        // optInt returns 0 for a missing or non-numeric key, so an absent VIP level or goods type
        // reaches the SDK as 0.
        payInfo.setRoleVipLevel(content.optInt("roleVipLevel"));
        payInfo.setServerId(content.optString("serverId"));
        payInfo.setExtraInfo(content.optString("extraInfo"));
        // This "activity" is a string from the request, separate from the Android Activity passed
        // to pay below.
        payInfo.setActivity(content.optString("activity"));
        payInfo.setGoodType(content.optInt("goodsType"));
        // Success and failure both send on PAY_RESULT; Unity tells them apart by code, which is 0
        // only on success.
        Rocket.getInstance().pay(activity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "pay success, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "pay success");
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(PAY_RESULT, result);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "pay failed, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                // Same fallback as the extra-pay path: a null result becomes code -1 with a fixed
                // message.
                BaseModule.add(result, "code", rocketPayResult != null ? rocketPayResult.getSdkCode() : -1);
                BaseModule.add(result, "message", rocketPayResult != null ? rocketPayResult.getSdkMessage() : "RocketPayResult = null");
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(PAY_RESULT, result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestSetPayLimit")
    public void setMinorLimit(@UNBridgeParam("country") String country,
                              @UNBridgeParam("serverId") String serverId,
                              @UNBridgeParam("content") JSONObject content,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "setMinorLimit");

        // The limit settings are passed to the SDK as their JSON text; content must be non-null,
        // since toString is called on it.
        Rocket.getInstance().setMinorLimit(country, serverId, content.toString(), new IMinorsCallback() {
            @Override
            public void onSuccess(@Nullable String data) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "set pay limit success");

                // Success reports only code and message; any data string the SDK returns is not
                // forwarded.
                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", errorCode);
                BaseModule.add(result, "message", errorMsg);

                bridgeContext.callBackResult(result);
            }
        });
    }

    @UNBridgeMethod(callName = "requestFetchPayLimit")
    public void fetchMinorLimit(@UNBridgeParam("country") String country,
                              @UNBridgeParam("serverId") String serverId,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "getMinorLimit");

        Rocket.getInstance().getMinorLimit(country, serverId, new IMinorsCallback() {
            @Override
            public void onSuccess(@Nullable String data) {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "fetch pay limit success");
                // The SDK's data string is forwarded as-is under "result"; it is the only payload
                // of this reply.
                BaseModule.add(result, "result", data);

                bridgeContext.callBackResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                JSONObject result = new JSONObject();
                // SDK failure code and message are passed straight through to the caller.
                BaseModule.add(result, "code", errorCode);
                BaseModule.add(result, "message", errorMsg);

                bridgeContext.callBackResult(result);
            }
        });
    }

    /**
     * These event names are declared after the methods that use them, which Java allows for static
     * fields referenced from instance methods.
     */
    private static final String PREREGISTER_AWARD_RESULT =  "requestPreregisterAwardResult";
    private static final String PAY_RESULT =  "requestBuyProductResult";

    /**
     * 预注册 奖励领取接口
     */
    @UNBridgeMethod(callName = "requestPreregisterAwards")
    public void preregisterAwards(@UNBridgeParam("data") JSONObject content) {
        SdkLog.i("SdkInteraction", "preregisterAwards");

        // Registered on each call, as in pay, because the outcome is only delivered as this event.
        UNBridge.registerEvent(PREREGISTER_AWARD_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // Builds the same RocketPayInfo fields from the same keys as pay, so a change to the
        // request mapping has to be made in both places.
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setSdkOpenId(content.optString("sdkOpenId"));
        payInfo.setProductId(content.optString("productId"));
        payInfo.setCurrency(content.optString("currency"));
        payInfo.setRoleId(content.optString("roleId"));
        payInfo.setRoleName(content.optString("roleName"));
        payInfo.setRoleLevel(content.optString("roleLevel"));
        payInfo.setRoleVipLevel(content.optInt("roleVipLevel"));
        payInfo.setServerId(content.optString("serverId"));
        payInfo.setExtraInfo(content.optString("extraInfo"));
        payInfo.setActivity(content.optString("activity"));
        payInfo.setGoodType(content.optInt("goodsType"));
        // Uses receivePreregisterAwards instead of pay, but the callback follows the same success
        // and failure shape on a separate event name.
        Rocket.getInstance().receivePreregisterAwards(activity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "receiver preregister award success, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "receiver preregister awards success");
                // As with pay, orderId and productId are included only when the SDK returns a
                // non-null result.
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(PREREGISTER_AWARD_RESULT, result);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "receiver preregister award failed, result:" + rocketPayResult);

                JSONObject result = new JSONObject();
                // A null result again maps to code -1 with a fixed message, so every failure event
                // carries a code.
                BaseModule.add(result, "code", rocketPayResult != null ? rocketPayResult.getSdkCode() : -1);
                BaseModule.add(result, "message", rocketPayResult != null ? rocketPayResult.getSdkMessage() : "RocketPayResult = null");
                if (rocketPayResult != null) {
                    BaseModule.add(result, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(result, "productId", rocketPayResult.getGameProductId());
                }

                UNBridge.sendEvent(PREREGISTER_AWARD_RESULT, result);
            }
        });
    }
}
