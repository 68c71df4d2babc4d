package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.PurchasesResponseListener of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Gets the purchases the account owns.
 */

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
