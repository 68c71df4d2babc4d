package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.ProductDetails of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * A product on sale. The stand-in makes its title, description and price from the id:
 * title and description are the id, and the price is 5,500 won times the number in the id
 * (nmc_03 -> "₩16,500"; no number -> 1). Only the members the app calls.
 */

import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        String digits = productId == null ? "" : productId.replaceAll("[^0-9]", "");
        long count = digits.isEmpty() ? 1 : Long.parseLong(digits.length() > 9 ? digits.substring(0, 9) : digits);
        this.offer = new OneTimePurchaseOfferDetails("₩" + String.format(Locale.US, "%,d", Math.max(count, 1) * 5500));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return productId;
    }

    /**
     * Every product gets a one-time offer here, whatever its type, while Play Billing gives null
     * for subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
