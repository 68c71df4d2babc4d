package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.ProductDetail of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). A product on sale. The stand-in makes its title and price from the id: the
 * title is the id, and the price is 5,500 won times the number in the id (nmc_03 -> "16500";
 * no number -> 1). Only the members the app calls.
 */

public class ProductDetail {
    private final String productId;
    private final String type;
    private final String price;

    ProductDetail(String productId, String type) {
        this.productId = productId;
        this.type = type;
        String digits = productId == null ? "" : productId.replaceAll("[^0-9]", "");
        long count = digits.isEmpty() ? 1 : Long.parseLong(digits.length() > 9 ? digits.substring(0, 9) : digits);
        this.price = String.valueOf(Math.max(count, 1) * 5500);
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return productId;
    }
}
