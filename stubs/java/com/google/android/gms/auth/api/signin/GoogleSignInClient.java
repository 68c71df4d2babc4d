package com.google.android.gms.auth.api.signin;

/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth).
 * getSignInIntent opens SignInHubActivity (the stand-in), which signs in the account that the
 * string resource google_account names and returns it as its result; the intent itself carries
 * the account too. signOut clears the signed-in account. Only the members the app calls.
 */

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    /**
     * The options are dropped; sign-in behaves the same whatever they request.
     */
    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        int id = context.getResources().getIdentifier("google_account", "string", context.getPackageName());
        if (GoogleSignIn.accountForTest != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignIn.accountForTest);
        } else if (id != 0) {
            intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, context.getString(id));
        }
        return intent;
    }

    /**
     * Sign-out only clears the stored account and finishes at once, with no server call.
     */
    public Task<Void> signOut() {
        context.getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit().remove("account").commit();
        return Tasks.forResult(null);
    }
}
