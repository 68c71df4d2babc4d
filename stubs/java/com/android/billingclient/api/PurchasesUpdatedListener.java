package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Gets the result of each purchase flow.
 */

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
