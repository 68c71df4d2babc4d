package com.firebase.ui.auth;

/*
 * Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI Auth), which needs Firebase Auth and
 * Google Play services. The app only signs out through it; signing out here clears the Google
 * sign-in of the Google Sign-In stand-in (the only sign-in the app makes). Only the members the
 * app calls.
 */

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public final class AuthUI {
    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    /**
     * FirebaseUI's signOut also signs out of Firebase Auth, while this clears only the Google
     * sign-in.
     */
    public Task<Void> signOut(Context context) {
        return GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }
}
