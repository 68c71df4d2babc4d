package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.BillingResult of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service.
 * The result of a billing call. Only the members the app calls.
 */

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
