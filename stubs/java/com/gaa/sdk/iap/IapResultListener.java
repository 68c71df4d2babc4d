package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.IapResultListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the result of a flow that yields only an IapResult.
 */

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}
