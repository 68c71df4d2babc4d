package com.google.android.gms.auth.api.signin;

/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth), which
 * needs Google Play services on a device. Signing in signs in the account that the string
 * resource google_account names for this machine; the signed-in account is kept in
 * SharedPreferences ("com.google.android.gms.auth.api.signin.stub", key "account") until
 * GoogleSignInClient.signOut. A test may choose the account (setAccountForTest). Only the members
 * the app calls.
 */

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import stubserver.StubServer;

public final class GoogleSignIn {
    static final String PREFS = "com.google.android.gms.auth.api.signin.stub";
    /** The extra of the sign-in intent and of its result that carries the account name. */
    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.stub.ACCOUNT";
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The account a test chose (setAccountForTest); null: the string resource google_account. */
    static String accountForTest;

    private GoogleSignIn() {
    }

    /** Test hook: the sign-in screen signs in this account instead of google_account (null: back to it). */
    public static void setAccountForTest(String email) {
        accountForTest = email;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /** The result of the sign-in intent: the account it carries, which becomes the signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // An intent without the account extra always fails here with status 12501, the real
        // cancelled-sign-in code; the real class reads a full sign-in result and can report other
        // codes.
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        Context context = StubServer.appContext();
        // With no application context the account is returned but not stored, so
        // getLastSignedInAccount still gives null.
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("account", email).commit();
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
