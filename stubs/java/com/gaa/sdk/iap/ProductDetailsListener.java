package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.ProductDetailsListener of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Gets the products asked for.
 */

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails);
}
