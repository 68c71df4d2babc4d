package com.google.firebase.analytics;

import android.content.Context;

/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which needs
 * Google's servers and Google Play services. The app only takes the instance and logs no event,
 * so the stand-in holds nothing else.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
