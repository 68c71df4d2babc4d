package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchasesUpdatedListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the result of each purchase flow.
 */

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases);
}
