package com.google.firebase.messaging;

/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which needs
 * Google's servers for a token and for delivery. Only the members the app calls.
 *
 * - One token per install, kept in SharedPreferences ("com.google.firebase.messaging.stub",
 *   key "token"); when it is made, the app's FirebaseMessagingService gets onNewToken.
 * - getInstance() starts a poller (a daemon thread, once a second) that fetches the messages
 *   stubs/server queued for the token and hands each to the FirebaseMessagingService the manifest
 *   declares for the action com.google.firebase.MESSAGING_EVENT: onMessageReceived runs on the
 *   poller thread, a background thread as with Firebase (the app's service blocks there on Glide).
 * - Topic calls go to stubs/server; their Tasks complete when the server answers.
 *
 * Routes on stubs/server (base URL = string resource senderId), JSON bodies:
 *   POST <senderId>/push/subscribe    {"token": "<token>", "topic": "<topic>"}
 *   POST <senderId>/push/unsubscribe  {"token": "<token>", "topic": "<topic>"}
 *   GET  <senderId>/push/poll?token=<token>
 *        reply {"result_code": ..., "messages": [{"data": {"pushType": "...", "data": "<json text>", ...},
 *                                                 "notification": {"title": "...", "body": "..."}}]}
 *        (each message is handed over once; "notification" is optional; a data value that is not
 *        a string is handed over as its JSON text)
 */

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.StubServer;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging(stub)";
    private static final String PREFS = "com.google.firebase.messaging.stub";
    private static FirebaseMessaging instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService calls = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirebaseMessaging-calls");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean polling;
    private FirebaseMessagingService service;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /**
     * The instance is remade whenever StubServer.appContext() changes; the old poller stops at its
     * next check of polling, and the new one starts at once.
     */
    public static synchronized FirebaseMessaging getInstance() {
        Context app = StubServer.appContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.polling = false; // an earlier application (an earlier test) is gone
            }
            instance = new FirebaseMessaging(app);
            instance.startPolling();
        }
        return instance;
    }

    /**
     * This completes at once from local storage; the real call may wait on the server and can
     * fail.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topicCall("push/subscribe", topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topicCall("push/unsubscribe", topic);
    }

    private Task<Void> topicCall(String path, String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String token = token();
        // Topic calls run one at a time, in call order, on one daemon thread; a server failure
        // fails the Task.
        calls.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("token", token);
                body.put("topic", topic);
                StubServer.post(context, path, body);
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** This install's token; the first call makes it and reports it through onNewToken. */
    private synchronized String token() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
            String newToken = token;
            // onNewToken runs on the main thread in this stub, whereas the real service gets it on
            // a background thread.
            mainHandler.post(() -> {
                FirebaseMessagingService target = service();
                if (target != null) {
                    target.onNewToken(newToken);
                }
            });
        }
        return token;
    }

    private void startPolling() {
        polling = true;
        String token = token();
        Thread poller = new Thread(() -> {
            while (polling) {
                try {
                    JSONObject reply = StubServer.get(context, "push/poll?token=" + StubServer.encode(token));
                    JSONArray messages = reply.optJSONArray("messages");
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        RemoteMessage message = toMessage(messages.getJSONObject(i));
                        deliver(message);
                    }
                } catch (Exception e) {
                    // A failed poll is only logged; polling goes on every second with no back-off.
                    Log.d(TAG, "poll: " + e);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "FirebaseMessaging-poller");
        poller.setDaemon(true);
        poller.start();
    }

    private static RemoteMessage toMessage(JSONObject json) {
        Map<String, String> data = new HashMap<>();
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            for (Iterator<String> keys = dataJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = dataJson.opt(key);
                data.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
            }
        }
        RemoteMessage.Notification notification = null;
        JSONObject notificationJson = json.optJSONObject("notification");
        if (notificationJson != null) {
            notification = new RemoteMessage.Notification(
                    notificationJson.optString("title", null), notificationJson.optString("body", null));
        }
        return new RemoteMessage(data, notification);
    }

    private void deliver(RemoteMessage message) {
        if (!polling) {
            return;
        }
        FirebaseMessagingService target = service();
        if (target == null) {
            Log.w(TAG, "no service for com.google.firebase.MESSAGING_EVENT in the manifest; message dropped");
            return;
        }
        target.onMessageReceived(message);
    }

    /** The app's FirebaseMessagingService, made once. */
    private synchronized FirebaseMessagingService service() {
        if (service == null) {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
            if (found == null || found.isEmpty()) {
                return null;
            }
            try {
                // The service is built by reflection and is never started or destroyed by the
                // system, so onStartCommand and onDestroy do not run for it.
                FirebaseMessagingService made = (FirebaseMessagingService) Class
                        .forName(found.get(0).serviceInfo.name, true, FirebaseMessaging.class.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                made.attachForDelivery(context);
                made.onCreate();
                service = made;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + found.get(0).serviceInfo.name, e);
            }
        }
        return service;
    }
}
