/*
 * Connects game-side product lookup and payment calls to the RocketCn pay API and turns its
 * callbacks into JSON results. fetchProducts builds query parameters from the request JSON and
 * answers through the caller's UNBridgeContext with a code, a message and, when goods came back, a
 * product JSON of goods and accumulations. pay fills a RocketPayInfo, registers the payment-result
 * event and starts the payment; both of its callbacks then publish on that event, because pay gets
 * no context to answer through. On failure the SDK code passes through sPayErrorCode before it
 * reaches the game side, and both calls run against the application's current activity.
 */
package com.bytedance.melbevia.unity.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.rocketapi.RocketCn;
import com.bytedance.melbevia.rocketapi.pay.AccumulAtion;
import com.bytedance.melbevia.rocketapi.pay.Goods;
import com.bytedance.melbevia.rocketapi.pay.IPayCallback;
import com.bytedance.melbevia.rocketapi.pay.QueryGoodsParams;
import com.bytedance.melbevia.rocketapi.pay.RocketGoods;
import com.bytedance.melbevia.rocketapi.pay.RocketPayInfo;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.melbevia.unity.data.model.GMPayModelKt;
import com.bytedance.melbevia.unity.data.model.GMProductAccumulation;
import com.bytedance.melbevia.unity.data.model.GMProductModel;
import com.bytedance.melbevia.unity.data.model.GMRequestProductsModel;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.melbevia.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayModule implements BaseModule {

    /**
     * Event name that pay registers and that both pay callbacks send on; the three uses must stay
     * identical or results are published under an unregistered name.
     */
    private static final String PAY_RESULT = "requestBuyProductResult";

    private GameApplication mApplication;

    public PayModule(GameApplication application) {
        this.mApplication = application;
    }

    /**
     * Reported when the SDK gives no usable code, and also in place of a failure code that would
     * otherwise read as 0, the success code.
     */
    private static final int DEFAULT_ERROR = -1;

    private static final int PAY_RESULT_PROCESSING = 101;
    private static final int PAY_RESULT_FAILED = 102;
    private static final int PAY_RESULT_CANCELED = 104;
    private static final int PAY_CHECKOUT_COUNTER_TRIGGER_FAILED = 105;

    private static final int UNITY_PAY_FAILED = 203;
    private static final int UNITY_PAY_CANCELED = 206;
    private static final int UNITY_PAY_PARAM_ERROR = 201;

    /**
     * Keys are SDK pay result codes and values are bridge codes, so 102 becomes 203, 104 becomes
     * 206, 105 becomes 201, and 101 stays 101; lookups pass the SDK code as the fallback, so an
     * unmapped code such as 999 goes through unchanged.
     */
    private static SparseIntArray sPayErrorCode = new SparseIntArray();

    static {
        sPayErrorCode.put(PAY_RESULT_PROCESSING, PAY_RESULT_PROCESSING);
        sPayErrorCode.put(PAY_RESULT_FAILED, UNITY_PAY_FAILED);
        sPayErrorCode.put(PAY_RESULT_CANCELED, UNITY_PAY_CANCELED);
        sPayErrorCode.put(PAY_CHECKOUT_COUNTER_TRIGGER_FAILED, UNITY_PAY_PARAM_ERROR);
    }

    @UNBridgeMethod(callName = "requestProduct")
    public void fetchProducts(@UNBridgeParam("data") JSONObject jsonObject, @UNBridgeParam UNBridgeContext context) {
        SdkLog.i("SdkInteraction", "fetchProducts");
        Activity activity = mApplication.getCurrentActivity();
        QueryGoodsParams params = new QueryGoodsParams();
        // optString yields an empty string for a missing key, so every parameter is a non-null
        // string even when the game omits a field.
        params.setSdkOpenId(jsonObject.optString("sdkOpenId"));
        params.setServerId(jsonObject.optString("gameServerId"));
        params.setRoleId(jsonObject.optString("roleId"));

        RocketCn.getInstance().queryGoods(activity, params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods rocketGoods) {
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "fetch products success");
                // The "product" key is added only when the goods payload exists; a success without
                // one still reports code 0 and the success message.
                if (rocketGoods != null && rocketGoods.getRocketGoods() != null) {
                    // Null lists become empty lists so the transform functions always receive a
                    // list.
                    List<Goods> goods = rocketGoods.getRocketGoods().getGoods() == null ? Collections.<Goods>emptyList() : rocketGoods.getRocketGoods().getGoods();
                    List<GMProductModel> productModels = GMPayModelKt.transformGoods(goods);
                    List<AccumulAtion> accumulAtions = rocketGoods.getRocketGoods().getAccumulAtions() == null ? Collections.<AccumulAtion>emptyList() : rocketGoods.getRocketGoods().getAccumulAtions();
                    List<GMProductAccumulation> accumulations = GMPayModelKt.transformAccumulAtion(accumulAtions);
                    GMRequestProductsModel requestProductsModel = new GMRequestProductsModel(productModels, accumulations);
                    BaseModule.add(json, "product", JsonMapper.toJson(requestProductsModel));
                }
                context.callBackResult(json);
            }

            @Override
            public void onFailed(@Nullable RocketGoods rocketGoods) {
                // getCode is checked against null before unboxing; without a code the result falls
                // back to -1, and an empty or null message falls back to the fixed text.
                int code = (rocketGoods != null && rocketGoods.getCode() != null) ? rocketGoods.getCode() : DEFAULT_ERROR;
                String msg = (rocketGoods != null && !TextUtils.isEmpty(rocketGoods.getMsg())) ? rocketGoods.getMsg() : "fetch products fail";
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", msg);
                context.callBackResult(json);
            }
        });
    }

    @UNBridgeMethod(callName = "requestPay")
    public void pay(@UNBridgeParam("data") JSONObject jsonObject) {
        SdkLog.i("SdkInteraction", "pay");
        // Registered before the SDK call, so the event exists by the time either callback sends on
        // it.
        UNBridge.registerEvent(PAY_RESULT);
        Activity activity = mApplication.getCurrentActivity();
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setSdkOpenId(jsonObject.optString("sdkOpenId"));
        payInfo.setProductId(jsonObject.optString("productId"));
        payInfo.setCurrency(jsonObject.optString("currency"));
        payInfo.setRoleId(jsonObject.optString("roleId"));
        payInfo.setRoleName(jsonObject.optString("roleName"));
        payInfo.setRoleLevel(jsonObject.optString("roleLevel"));
        // optInt yields 0 when the key is missing or not numeric.
        payInfo.setRoleVipLevel(jsonObject.optInt("roleVipLevel"));
        payInfo.setServerId(jsonObject.optString("serverId"));
        payInfo.setExtraInfo(jsonObject.optString("extraInfo"));
        payInfo.setActivity(jsonObject.optString("activity"));
        RocketCn.getInstance().pay(activity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "pay success, result:" + rocketPayResult);
                JSONObject json = new JSONObject();
                BaseModule.add(json, "code", 0);
                BaseModule.add(json, "message", "pay success");
                if (rocketPayResult != null) {
                    BaseModule.add(json, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(json, "productId", rocketPayResult.getGameProductId());
                }
                UNBridge.sendEvent(PAY_RESULT, json);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                SdkLog.i("SdkInteraction", "pay failed, result:" + rocketPayResult);
                JSONObject json = new JSONObject();
                int code = DEFAULT_ERROR;
                String message = "RocketPayResult = null";
                if (rocketPayResult != null) {
                    code = rocketPayResult.getSdkCode();
                    // Example: SDK code 102 maps to 203 and code 101 stays 101.
                    code = sPayErrorCode.get(code, code);
                    // A raw or mapped 0 would match the success code, so it is replaced with -1
                    // and the game still sees a failure.
                    if (code == 0) {
                        code = DEFAULT_ERROR;
                    }
                    message = rocketPayResult.getSdkMessage();
                }
                BaseModule.add(json, "code", code);
                BaseModule.add(json, "message", message);
                // Order and product ids are reported on failure too, whenever the SDK returned a
                // result object.
                if (rocketPayResult != null) {
                    BaseModule.add(json, "orderId", rocketPayResult.getGameOrderId());
                    BaseModule.add(json, "productId", rocketPayResult.getGameProductId());
                }
                UNBridge.sendEvent(PAY_RESULT, json);
            }
        });
    }
}
