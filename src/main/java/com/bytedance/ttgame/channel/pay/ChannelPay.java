/*
 * Runs the channel's pay as a chain of asynchronous callbacks, and every outcome reaches the
 * game's callback as a RocketPayResult. A purchase first fetches the product configuration for its
 * visitor-pay flag, then calls order. order creates the order on the gsdk server, builds an
 * I18nPayInfo from its answer, applies the tamper check and only then calls the given
 * continuation. That continuation is the store payment for a purchase and the reward claim for a
 * pre-registration. The class keeps no state of its own, and IPayService is looked up through
 * ModuleManager on each use.
 */
package com.bytedance.ttgame.channel.pay;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.module.pay.PurchaseResult;
import com.bytedance.melbevia.module.pay.api.I18nPayInfo;
import com.bytedance.melbevia.module.pay.api.IPayService;
import com.bytedance.melbevia.module.pay.api.PayConfig;
import com.bytedance.melbevia.module.pay.api.PayResult;
import com.bytedance.melbevia.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import account.tt_sdk_account.AccountManager;

/**
 * The channel's pay, as IAccountService hands it on: goods and products from the gsdk server, and a
 * purchase: the pay configuration (a guest may pay only where it allows), an order made on the
 * gsdk server, the order's tamper check (I18nPayInfo.isLocalSharkBlock), then the store's payment
 * through IPayService; a pre-registration reward is an order whose reward IPayService receives.
 * Each step is logged (PayLogEventUtils) and monitored (CreateOrderMonitor, GooglePayMonitor).
 */
public class ChannelPay {

    /** The code of an order whose risk data is not this device's and user's (the servers' -4001). */
    static final int SHARK_BLOCK_CODE = -4001;
    /** The code of a product the channel does not sell. */
    static final int UNKNOWN_PRODUCT = 404;

    /**
     * Every step that reaches the store goes through this lookup, made afresh on each call.
     */
    private static IPayService payService() {
        return ModuleManager.INSTANCE.getService(IPayService.class);
    }

    public static void init(Context context) {
        // The service is given a default PayConfig.
        payService().init(context, new PayConfig());
    }

    // ---- goods and products ----------------------------------------------------------------

    public static void queryGoods(Context context, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        // Both outcomes pass the RocketGoods on to the game unchanged.
        new ActivityGoodsDataSource().queryActivityGoods(context, params, null, new ICallback<RocketGoods>() {
            @Override
            public void onSuccess(RocketGoods goods) {
                callback.onSuccess(goods);
            }

            @Override
            public void onFailed(RocketGoods goods) {
                callback.onFailed(goods);
            }
        });
    }

    /** The store's details of the products asked for; one the channel does not sell fails the query. */
    public static void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        // The result keeps the order of productIds, and a null list counts as empty, giving
        // success with no products. For example, with ids ["a","b"] and a store list holding only
        // "a", "b" is not found, so the query fails with 404 and "unknown product id: b", and the
        // info already built for "a" is discarded.
        new ProductsDataSource().fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse response) {
                List<RocketProductInfo> infos = new ArrayList<>();
                for (String productId : productIds == null ? new ArrayList<String>() : productIds) {
                    ProductsResponse.Product product = find(response, productId);
                    if (product == null) {
                        callback.onFailed(UNKNOWN_PRODUCT, "unknown product id: " + productId);
                        return;
                    }
                    infos.add(new RocketProductInfo(product.productId, product.price, product.currency, product.priceAmountMicros));
                }
                callback.onSuccess(infos);
            }

            @Override
            public void onFailed(ProductsResponse response) {
                // A failed fetch passes the server's own code and message on to the game.
                callback.onFailed(response.code, response.message);
            }
        });
    }

    /**
     * Linear search that returns the first product whose id equals productId. Products with a null
     * id are skipped, and a null products list gives null.
     */
    private static ProductsResponse.Product find(ProductsResponse response, String productId) {
        if (response.data.products != null) {
            for (ProductsResponse.Product product : response.data.products) {
                if (product.productId != null && product.productId.equals(productId)) {
                    return product;
                }
            }
        }
        return null;
    }

    // ---- purchase ----------------------------------------------------------------------------

    public static void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // The pay call is logged before any request, so every attempt is counted, including those
        // refused later.
        PayLogEventUtils.payCall(payInfo);
        new ProductsDataSource().fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse response) {
                TTUserInfo user = AccountManager.getInstance().getTTUserInfo();
                // A user of type 1, the visitor the error message names, is refused unless the
                // configuration's visitorPay allows it. When nobody is logged in the user is null,
                // and the check passes.
                if (user != null && user.getUserType() == 1 && !response.data.visitorPay) {
                    callback.onFailed(RocketPayResult.newRocketErrorPayResult(RocketPayResult.ERROR_VISITOR_NOT_ALLOW_PAY,
                            "visitor state could not buy product"));
                    return;
                }
                // An ordinary purchase has no purchase scene, while rewards pass "preregister".
                order(activity, payInfo, null, callback, info -> purchase(activity, payInfo, info, callback));
            }

            @Override
            public void onFailed(ProductsResponse response) {
                callback.onFailed(RocketPayResult.newRocketErrorPayResult(response.code, response.message));
            }
        });
    }

    /**
     * Runs the store payment for an order that has passed the tamper check, timing it with
     * uptimeMillis so a wall-clock change cannot skew the duration.
     */
    private static void purchase(Activity activity, RocketPayInfo payInfo, I18nPayInfo info, IPayCallback<RocketPayResult> callback) {
        PayLogEventUtils.payStart(payInfo, new JSONObject());
        GooglePayMonitor monitor = new GooglePayMonitor(info.getProductId(), info.getOrderId());
        monitor.beginMonitorGooglePay();
        long start = SystemClock.uptimeMillis();
        payService().pay(activity, info, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                monitor.monitorGooglePaySuccess();
                // The duration is set before logging so the event carries it; for example, a start
                // of 10000 and an end of 13500 give 3500 ms.
                payInfo.setDuration(SystemClock.uptimeMillis() - start);
                PayLogEventUtils.paySuccess(payInfo, new JSONObject());
                callback.onSuccess(success(info));
            }

            @Override
            public void onFailed(PayResult result) {
                // The failure is read as a PurchaseResult for its code, message and not-paid
                // state.
                PurchaseResult purchase = (PurchaseResult) result;
                // A not-paid result is monitored as a cancel rather than a failure, but the game
                // still gets onFailed.
                if (purchase.code == PurchaseResult.NOT_PAID) {
                    monitor.monitorGooglePayCancel();
                } else {
                    monitor.monitorGooglePayFail(purchase.code, purchase.message);
                }
                payInfo.setDuration(SystemClock.uptimeMillis() - start);
                JSONObject extra = new JSONObject();
                put(extra, "error_code", String.valueOf(purchase.code));
                put(extra, "error_msg", purchase.message);
                PayLogEventUtils.payFailed(payInfo, extra);
                // Store failures become channel error results carrying the order and product ids,
                // so the game can match them to its order.
                RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(purchase.code, purchase.message);
                payResult.setGameOrderId(info.getOrderId());
                payResult.setGameProductId(info.getProductId());
                callback.onFailed(payResult);
            }
        });
    }

    /** Purchases that end outside a pay of the game (IPayService's extra pay callback). */
    public static void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        // These purchases have no I18nPayInfo in hand, so the order and product ids come from the
        // PurchaseResult itself.
        payService().setExtraPayCallback(new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                PurchaseResult purchase = (PurchaseResult) result;
                RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
                payResult.setGameOrderId(purchase.orderId);
                payResult.setGameProductId(purchase.productId);
                callback.onSuccess(payResult);
            }

            @Override
            public void onFailed(PayResult result) {
                PurchaseResult purchase = (PurchaseResult) result;
                RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(purchase.code, purchase.message);
                payResult.setGameOrderId(purchase.orderId);
                payResult.setGameProductId(purchase.productId);
                callback.onFailed(payResult);
            }
        });
    }

    // ---- pre-registration rewards ------------------------------------------------------------

    public static void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // Uses the same order step, including the tamper check, with the scene "preregister", but
        // then claims the reward instead of starting a store payment. There is no visitor check
        // and no pay start or success logging.
        order(context, payInfo, "preregister", callback, info -> payService().receiveRewards(info, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                callback.onSuccess(success(info));
            }

            @Override
            public void onFailed(PayResult result) {
                PurchaseResult reward = (PurchaseResult) result;
                // Reward failures become rocket error results rather than channel ones, carrying
                // the order's ids.
                RocketPayResult payResult = RocketPayResult.newRocketErrorPayResult(reward.code, reward.message);
                payResult.setGameOrderId(info.getOrderId());
                payResult.setGameProductId(info.getProductId());
                callback.onFailed(payResult);
            }
        }));
    }

    // ---- the order ---------------------------------------------------------------------------

    private interface OrderMade {
        /**
         * Receives an order that has passed the tamper check; nothing calls it for a failed or
         * blocked order.
         */
        void onOrder(I18nPayInfo info);
    }

    /**
     * Makes the order on the gsdk server and hands it on unless its tamper check blocks it.
     */
    private static void order(Context context, RocketPayInfo payInfo, String purchaseScene,
                              IPayCallback<RocketPayResult> callback, OrderMade next) {
        // The log and the monitor start before the request, so the monitor measures the whole
        // round trip.
        PayLogEventUtils.payStartCreateOrder(payInfo);
        CreateOrderMonitor monitor = new CreateOrderMonitor(payInfo.getProductId(), payInfo.getSdkOpenId());
        monitor.beginMonitorCreateOrder();
        new OrderDataSource().createOrder(context, orderParams(payInfo, purchaseScene), new ICallback<OrderResponse>() {
            @Override
            public void onSuccess(OrderResponse response) {
                monitor.monitorCreateOrderSuccess();
                OrderResponse.OrderData data = response.data;
                // The server's price replaces the amount in payInfo, so the later pay log events
                // report what the server charged.
                payInfo.setAmount(data.price);
                JSONObject extra = new JSONObject();
                put(extra, "order_id", data.orderId);
                PayLogEventUtils.payCreateOrder(payInfo, extra);
                // Every field except the good type comes from the server's answer, and the good
                // type comes from the game's payInfo.
                I18nPayInfo info = new I18nPayInfo()
                        .setOrderId(data.orderId)
                        .setProductId(data.productId)
                        .setMerchantId(data.merchantId)
                        .setSign(data.sign)
                        .setTimestamp(data.timestamp)
                        .setBizContent(data.bizContent)
                        .setPrice(data.price)
                        .setGoodType(payInfo.getGoodType());
                // The check runs on the built info after the monitor has already recorded a
                // successful order creation. A blocked order fails with -4001 and its ids, and
                // next is never called, so no payment or reward claim starts.
                if (info.isLocalSharkBlock()) {
                    RocketPayResult result = RocketPayResult.newRocketErrorPayResult(SHARK_BLOCK_CODE,
                            "the order is not this device's and user's");
                    result.setGameOrderId(data.orderId);
                    result.setGameProductId(data.productId);
                    callback.onFailed(result);
                    return;
                }
                next.onOrder(info);
            }

            @Override
            public void onFailed(OrderResponse response) {
                // A failed creation has no order id, so the game's result carries only the product
                // id.
                monitor.monitorCreateOrderFail(response.code, response.msg);
                JSONObject extra = new JSONObject();
                put(extra, "error_code", String.valueOf(response.code));
                put(extra, "error_msg", response.msg);
                PayLogEventUtils.payCreateOrderFail(payInfo, extra);
                RocketPayResult result = RocketPayResult.newRocketErrorPayResult(response.code, response.msg);
                result.setGameProductId(payInfo.getProductId());
                callback.onFailed(result);
            }
        });
    }

    /**
     * Builds the create-order request. The channel id is the configuration's pay channel, or null
     * when there is no SdkConfig, and os is always "android".
     */
    private static OrderParams orderParams(RocketPayInfo payInfo, String purchaseScene) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SdkConfig config = main.getSdkConfig();
        OrderParams params = new OrderParams();
        params.setSdkOpenId(payInfo.getSdkOpenId());
        params.setPurchaseScene(purchaseScene);
        params.setChannelId(config != null ? config.getPayChannelOp() : null);
        params.setProductId(payInfo.getProductId());
        // The timestamp is in whole seconds: 123456789 ms becomes 123456.
        params.setTs(System.currentTimeMillis() / 1000);
        params.setServerId(payInfo.getServerId());
        params.setRoleId(payInfo.getRoleId());
        params.setRoleName(payInfo.getRoleName());
        params.setRoleLevel(payInfo.getRoleLevel());
        params.setRoleVipLevel(payInfo.getRoleVipLevel());
        params.setOs("android");
        params.setDeviceId(main.getDeviceId());
        params.setExtraInfo(payInfo.getExtraInfo());
        params.setActivity(payInfo.getActivity());
        // The game's currency is sent as the actual currency.
        params.setActuallyCurrency(payInfo.getCurrency());
        return params;
    }

    /**
     * Builds a success result carrying the order's ids, shared by purchases and reward claims.
     */
    private static RocketPayResult success(I18nPayInfo info) {
        RocketPayResult result = RocketPayResult.newSuccessPayResult();
        result.setGameOrderId(info.getOrderId());
        result.setGameProductId(info.getProductId());
        return result;
    }

    private static void put(JSONObject json, String key, String value) {
        // JSONObject.put throws here only for a null key, which the constant keys rule out, so the
        // checked exception is rethrown unchecked.
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
