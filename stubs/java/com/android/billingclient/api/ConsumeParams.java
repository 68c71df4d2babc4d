package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.ConsumeParams of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * Which purchase to consume. Only the members the app calls.
 */

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A missing purchase token passes here, while Play Billing's build throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
