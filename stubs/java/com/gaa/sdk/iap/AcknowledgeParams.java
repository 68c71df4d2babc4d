package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.AcknowledgeParams of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). Which purchase to acknowledge. Only the members the app calls.
 */

public class AcknowledgeParams {
    final PurchaseData purchaseData;

    private AcknowledgeParams(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PurchaseData purchaseData;

        public Builder setPurchaseData(PurchaseData purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }

        public AcknowledgeParams build() {
            return new AcknowledgeParams(purchaseData);
        }
    }
}
