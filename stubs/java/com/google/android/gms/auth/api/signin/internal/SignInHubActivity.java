package com.google.android.gms.auth.api.signin.internal;

/*
 * Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity
 * (play-services-auth), the screen that GoogleSignInClient.getSignInIntent opens. It shows
 * nothing: it signs in the account the intent carries (the string resource google_account) and
 * finishes with RESULT_OK and that account as its result, or RESULT_CANCELED when there is none.
 * The app's manifest declares it:
 *   <activity android:name="com.google.android.gms.auth.api.signin.internal.SignInHubActivity"
 *             android:exported="false"/>
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        // Checking the request through getSignedInAccountFromIntent already stores the account as
        // signed in, before the app handles the result.
        if (request != null && request.getExtras() != null && GoogleSignIn.getSignedInAccountFromIntent(request).isSuccessful()) {
            setResult(RESULT_OK, new Intent().putExtras(request.getExtras()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
