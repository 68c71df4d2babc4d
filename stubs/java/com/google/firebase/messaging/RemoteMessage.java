package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): one message that
 * FirebaseMessaging (the stand-in) fetched from stubs/server and hands to the app's
 * FirebaseMessagingService. Only the members the app reads.
 */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Map<String, String> data, Notification notification) {
        // The map is read-only, and a key whose JSON value was null maps to null here.
        this.data = Collections.unmodifiableMap(data);
        this.notification = notification;
    }

    /** The message's data payload (string keys and values); empty when it has none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
