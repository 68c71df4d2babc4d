package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchaseData of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). A purchase. One exists only when a test made it with
 * PurchaseClient.setNextPurchaseForTest; its originalJson and signature go to the app's server
 * for verification. Only the members the app calls.
 */

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    private volatile boolean acknowledged;

    public PurchaseData(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        this.acknowledged = json.optInt("acknowledgeState", 0) == 1;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "PurchaseData: " + originalJson;
    }
}
