package com.google.android.gms.auth.api.signin;

/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth):
 * the signed-in account. The stand-in signs in the account that the string resource
 * google_account names for this machine; its id is that same name. Only the members the app calls.
 */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * The id is the email here; the real class gives a separate account id.
     */
    public String getId() {
        return email;
    }

    public String getEmail() {
        return email;
    }
}
