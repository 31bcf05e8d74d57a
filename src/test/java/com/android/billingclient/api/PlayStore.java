package com.android.billingclient.api;

/** What the tests make the store's player do: pay the purchase flows, or pay an order later. */
public final class PlayStore {

    private PlayStore() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    /** The player pays the app's order in the store after its flow ended. */
    public static void payLater(String productId, String orderId) {
        BillingClient.deliver(new Purchase(productId, orderId));
    }
}
