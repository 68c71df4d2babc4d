package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging): the
 * base of the app's push service (declared in the manifest with the intent action
 * com.google.firebase.MESSAGING_EVENT). FirebaseMessaging (the stand-in) creates the app's
 * subclass, attaches it to the application context, runs onCreate, and then calls onNewToken and
 * onMessageReceived on the main thread. Only the members the app overrides.
 */
public class FirebaseMessagingService extends Service {

    /** Called for each message stubs/server queued for this install's token or its topics. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when this install's token is made. */
    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /** The stand-in's way in: a Service made outside the system gets its context here. */
    final void attachForDelivery(Context base) {
        // The base is the application context; the system never binds or starts this instance.
        attachBaseContext(base);
    }
}
