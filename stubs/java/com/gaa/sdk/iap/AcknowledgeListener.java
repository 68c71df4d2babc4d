package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.AcknowledgeListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the result of acknowledging a purchase.
 */

public interface AcknowledgeListener {
    void onAcknowledgeResponse(IapResult iapResult, PurchaseData purchaseData);
}
