package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchaseFlowParams of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). What a purchase flow buys. Only the members the app calls.
 */

public class PurchaseFlowParams {
    final String productId;
    final String productType;
    final String developerPayload;

    private PurchaseFlowParams(String productId, String productType, String developerPayload) {
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String productType;
        private String developerPayload;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(productId, productType, developerPayload);
        }
    }
}
