package com.gaa.sdk.auth;

/*
 * Stand-in for com.gaa.sdk.auth.GaaSignInClient of the ONE store auth SDK (not served by the
 * registry; the real one signs in through the ONE store app). The stand-in's ONE store account is
 * always signed in: launchSignInFlow answers success (code 0) on the main thread. Only the
 * members the app calls.
 */

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GaaSignInClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GaaSignInClient() {
    }

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        mainHandler.post(() -> listener.onResponse(new SignInResult(0, "")));
    }
}
