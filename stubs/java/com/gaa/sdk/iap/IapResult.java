package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.IapResult of the ONE store IAP SDK v21 (not served by the registry;
 * its client binds to the ONE store app's billing service). The result of a call. Only the members the app calls.
 */

public class IapResult {
    private final int responseCode;
    private final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return "IapResult: " + responseCode + " (" + message + ")";
    }
}
