package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.StoreInfoListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the store's country code.
 */

public interface StoreInfoListener {
    void onStoreInfoResponse(IapResult iapResult, String storeCode);
}
