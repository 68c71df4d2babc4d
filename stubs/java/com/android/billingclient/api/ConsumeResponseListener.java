package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Gets the result of consuming a purchase.
 */

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
