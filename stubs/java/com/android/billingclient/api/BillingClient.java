/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served here: the
 * store's side of a purchase. The player never pays: a purchase flow that is launched ends as
 * cancelled by the user (USER_CANCELED, no purchase). Only test code (src/test) can make the store
 * pay, through the package's paid flag or a purchase delivered to the clients outside a flow.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    /** Whether the player pays the flows launched; set by test code only. */
    static volatile boolean paid;

    private static final List<BillingClient> CLIENTS = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            CLIENTS.add(client);
            return client;
        }
    }

    /**
     * Shows the store's purchase screen for the product; its outcome reaches the listener on the
     * main thread: the purchase when the player paid, else USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paid) {
            Purchase purchase = new Purchase(params.getSku(), params.getObfuscatedProfileId());
            post(this, new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        } else {
            post(this, new BillingResult(BillingResponseCode.USER_CANCELED, "the purchase was not paid"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** A purchase the player made outside a flow of the app (e.g. one that completed later). */
    static void deliver(Purchase purchase) {
        for (BillingClient client : CLIENTS) {
            post(client, new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
    }

    private static void post(BillingClient client, BillingResult result, List<Purchase> purchases) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (client.listener != null) {
                client.listener.onPurchasesUpdated(result, purchases);
            }
        });
    }
}
