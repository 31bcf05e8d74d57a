package com.bytedance.melbevia.module.pay;

import com.bytedance.melbevia.module.pay.api.PayResult;

/**
 * How a purchase or a reward claim of PayService ended: code 0 when paid (or received), else why
 * not; the app's order and product it was for.
 */
public class PurchaseResult extends PayResult {
    /** The store's flow ended without a payment. */
    public static final int NOT_PAID = 1;

    public final int code;
    public final String message;
    public final String orderId;
    public final String productId;

    public PurchaseResult(int code, String message, String orderId, String productId) {
        this.code = code;
        this.message = message;
        this.orderId = orderId;
        this.productId = productId;
    }
}
