/*
 * Stand-in for Google Play Billing (com.android.billingclient): hears the purchases that end.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
