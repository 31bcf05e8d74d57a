/*
 * Stand-in for Google Play Billing (com.android.billingclient): a paid purchase, with the store's
 * order id and token and the app's order it was made for.
 */
package com.android.billingclient.api;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class Purchase {
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private final String sku;
    private final String obfuscatedProfileId;
    private final String orderId;
    private final String purchaseToken;

    Purchase(String sku, String obfuscatedProfileId) {
        this.sku = sku;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.orderId = "GPA.0000-" + NEXT_ORDER.getAndIncrement();
        this.purchaseToken = UUID.randomUUID().toString();
    }

    public String getSku() {
        return sku;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
