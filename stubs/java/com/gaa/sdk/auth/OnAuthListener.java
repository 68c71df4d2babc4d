package com.gaa.sdk.auth;

/*
 * Stand-in for com.gaa.sdk.auth.OnAuthListener of the ONE store auth SDK (not served by the
 * registry): gets the result of a ONE store sign-in.
 */
public interface OnAuthListener {
    void onResponse(SignInResult signInResult);
}
