package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchasesListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the purchases the account owns.
 */

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}
