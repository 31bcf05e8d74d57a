package com.bytedance.melbevia.module.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.module.pay.api.I18nPayInfo;
import com.bytedance.melbevia.module.pay.api.IPayService;
import com.bytedance.melbevia.module.pay.api.PayConfig;
import com.bytedance.melbevia.module.pay.api.PayInfo;
import com.bytedance.melbevia.module.pay.api.PayResult;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.google.gson.JsonObject;

import java.util.List;

import timber.log.Timber;

/**
 * The overseas pay service: an order (I18nPayInfo) is paid in Google Play's store, and a
 * pre-registration reward is received from the gsdk server. A purchase that ends while no pay of
 * this service waits for it goes to the extra pay callback.
 */
public class PayService implements IPayService, PurchasesUpdatedListener {

    /**
     * Built once by init. Every purchase result arrives through onPurchasesUpdated, because this
     * service is the listener.
     */
    private BillingClient billingClient;
    /**
     * The order the running store flow was started for, and its callback. A second pay before the
     * first ends replaces both, so only the latest order can be answered.
     */
    private I18nPayInfo pendingInfo;
    private ICallback<PayResult> pendingCallback;
    /**
     * Receives purchases that do not match the pending order, such as a purchase the store reports
     * on its own.
     */
    private ICallback<PayResult> extraCallback;

    @Override
    public void init(Context context, PayConfig config) {
        // Later calls keep the first client and its listener. The application context is used so
        // the client does not hold on to the calling activity.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this).build();
        }
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback) {
        // Only I18nPayInfo orders are accepted; any other PayInfo fails here with a
        // ClassCastException.
        I18nPayInfo info = (I18nPayInfo) payInfo;
        Timber.tag(TAG).d("pay %s, order %s", info.getProductId(), info.getOrderId());
        pendingInfo = info;
        pendingCallback = callback;
        billingClient.launchBillingFlow(context instanceof Activity ? (Activity) context : null,
                BillingFlowParams.newBuilder().setSku(info.getProductId()).setObfuscatedProfileId(info.getOrderId()).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Both are read into locals first because the matching branch clears the fields before it
        // calls back.
        I18nPayInfo info = pendingInfo;
        ICallback<PayResult> callback = pendingCallback;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                PurchaseResult result = new PurchaseResult(0, "paid", purchase.getObfuscatedProfileId(), purchase.getSku());
                // Example: with pending order "A1", a purchase whose profile id is "A1" answers
                // the pending callback and clears the pending pay, while a purchase with "B2" goes
                // to the extra callback. With no extra callback, "B2" is dropped.
                if (info != null && info.getOrderId() != null && info.getOrderId().equals(purchase.getObfuscatedProfileId())) {
                    pendingInfo = null;
                    pendingCallback = null;
                    callback.onSuccess(result);
                } else if (extraCallback != null) {
                    extraCallback.onSuccess(result);
                }
            }
        } else if (callback != null) {
            pendingInfo = null;
            pendingCallback = null;
            // Any other outcome, including OK with a null purchase list, ends the pending pay. A
            // user cancel is reported as NOT_PAID (1); any other failure keeps the store's own
            // response code.
            int code = billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED
                    ? PurchaseResult.NOT_PAID : billingResult.getResponseCode();
            callback.onFailed(new PurchaseResult(code, billingResult.getDebugMessage(), info.getOrderId(), info.getProductId()));
        }
    }

    @Override
    public void setExtraPayCallback(ICallback<PayResult> callback) {
        extraCallback = callback;
    }

    @Override
    public void receiveRewards(I18nPayInfo payInfo, ICallback<PayResult> callback) {
        // A new Retrofit for the gsdk server is built on each call.
        RewardsApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(RewardsApi.class);
        api.receive(payInfo.getOrderId(), payInfo.getProductId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, SsResponse<JsonObject> response) {
                JsonObject body = response.body();
                // A missing body or missing field gives code -1 and message "no answer", which
                // counts as a failure.
                int code = body != null && body.has("code") ? body.get("code").getAsInt() : -1;
                String message = body != null && body.has("message") ? body.get("message").getAsString() : "no answer";
                PurchaseResult result = new PurchaseResult(code, message, payInfo.getOrderId(), payInfo.getProductId());
                // Only code 0 in the server's JSON counts as received. Every other code, including
                // -1, goes to onFailed with the server's message.
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // A network or parsing failure is reported with code -1 and the throwable's
                // message.
                callback.onFailed(new PurchaseResult(-1, throwable.getMessage(), payInfo.getOrderId(), payInfo.getProductId()));
            }
        });
    }
}
