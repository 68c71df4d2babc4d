package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Called when the client's connection is set up or lost.
 */

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
