package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchaseClientStateListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Called when the client's connection is set up or lost.
 */

public interface PurchaseClientStateListener {
    void onServiceDisconnected();

    void onSetupFinished(IapResult iapResult);
}
