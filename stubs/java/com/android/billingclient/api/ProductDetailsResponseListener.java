package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.ProductDetailsResponseListener of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Gets the products asked for.
 */

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
