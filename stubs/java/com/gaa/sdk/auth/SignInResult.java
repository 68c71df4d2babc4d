package com.gaa.sdk.auth;

/*
 * Stand-in for com.gaa.sdk.auth.SignInResult of the ONE store auth SDK (com.gaa.sdk.auth; not
 * served by the registry): the result of a ONE store sign-in. Only the members the app calls.
 */
public class SignInResult {
    private final int code;
    private final String message;

    SignInResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
