/*
 * Receives push messages, drops them all during a 24-hour window after the user turned push alarms
 * off, and dispatches on the pushType data field to call, chat, point, status and notice handlers.
 * An incoming live or voice call shows a fragment when the main activity is in the foreground;
 * otherwise it posts a custom call notification with accept and decline buttons and a full-screen
 * intent, and starts a CallTimeoutTimer that re-posts it every second. The timer reads this
 * service's public fields notificationView, notification, declineIntent and notificationManager,
 * so they must all be set before it ticks. Call state shared through the Application (isCallIdle,
 * callNotificationId, countdownTimer) is reset by the cancel and fail pushes. Other notices go
 * through showNotification under the fixed id 1.
 */
package kr.belvilor;

import app.util.AppUtils;
import util.PushType;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.belvilor.Receiver.NotificationReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.AnimIds;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsMain;
import app.resources2.ResourceIdsAlt;
import app.resources2.StringIds;

import app.model.UserInfo;

import app.ui.CallFragment;
import app.ui.CallWaitingFragment;
import app.ui.ChatFragment;

/**
 * app is assigned at the start of onMessageReceived, or in onNewToken, so every handler here runs
 * only after one of those has set it.
 */
public class FCMService extends FirebaseMessagingService {
    public final String tag = getClass().getSimpleName();
    /**
     * Used both as the CallTimeoutTimer length and as the notification's setTimeoutAfter, so the
     * countdown and the system auto-dismiss both span 20 s.
     */
    public final int timeoutMillis = 20000;
    /**
     * Static so that the static cancelVibration can stop a vibration started by vibrateForCall.
     */
    public static Vibrator vibrator;
    /**
     * The Application object that holds the state shared with activities, fragments and
     * CallTimeoutTimer.
     */
    public Application app;
    public boolean vibrating = false;
    /**
     * Built in showLiveCallNotification; the Glide target and CallTimeoutTimer change its image
     * and timer text after the notification is built, and the timer's re-post is what carries
     * those changes.
     */
    public RemoteViews notificationView;
    public Notification notification;
    /**
     * Broadcast to NotificationReceiver, fired by the decline button or by CallTimeoutTimer on its
     * last tick.
     */
    public PendingIntent declineIntent;
    /**
     * The id of the current incoming-call notification, in the range 2..101, apart from the id 1
     * that showNotification posts notices under. It is mirrored into
     * app.callNotificationId, which CallTimeoutTimer uses to re-post and endLiveCall uses to cancel.
     */
    public int notificationId;
    /**
     * Set only in showLiveCallNotification; CallTimeoutTimer re-posts through it, so it is null
     * until the first call notification.
     */
    public NotificationManager notificationManager;

    /**
     * Safe to call when vibrateForCall never ran, because a null vibrator is skipped.
     */
    public static void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }


    /**
     * An empty roomId finishes any incoming-call activity. A non-empty roomId finishes it only when the
     * roomIds match. When newCallActivity exists it is finished instead and the room is not
     * checked.
     */
    public final void endLiveCall(String roomId) {
        // The cancel must come before callNotificationId is reset to -1 below, or the id of the shown
        // notification is lost.
        NotificationManagerCompat.from(getApplicationContext()).cancel(app.callNotificationId);
        app.stopRingtone();
        // Cancelling the countdown stops later ticks from re-posting the cancelled notification or
        // sending the decline intent.
        if (app.countdownTimer != null) {
            app.countdownTimer.cancel();
        }

        // -1 marks that no call notification is shown.
        app.callNotificationId = -1;

        // The foreground path removes the waiting fragment added by openLiveCallPopup under
        // popupCallTag; the lock-screen override is undone only on API levels above N, matching
        // where it was set.
        if (app.mainActivity != null && app.mainActivity.isForeground) {
            // 포그라운드 상태에서 처리
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                app.mainActivity.hideOverLockScreen();
            }
            app.popFragmentTo(app.mainActivity, app.popupCallTag, AnimIds.enter, AnimIds.exit);
        } else {
            // 백그라운드 상태에서 처리
            if (app.newCallActivity != null) {
                // newCallActivity takes priority, so the roomId is not compared in this branch.
                app.newCallActivity.finish();
            } else if (app.incomingCallActivity != null) {
                if (!TextUtils.isEmpty(roomId)) {
                    if (roomId.equals(app.incomingCallActivity.roomId)) {
                        app.incomingCallActivity.finish();
                    }
                } else {
                    app.incomingCallActivity.finish();
                }
            }
        }
    }

    /**
     * Only the foreground case is handled: the fragment under popupVoiceCallTag that
     * openVoiceCallPopup added is popped, and nothing happens while the app is in the background.
     */
    public final void endVoiceCall() {
        if (app.mainActivity != null && app.mainActivity.isForeground) {
            // 포그라운드 상태에서 처리
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                app.mainActivity.hideOverLockScreen();
            }
            app.popFragmentTo(app.mainActivity, app.popupVoiceCallTag, AnimIds.enter, AnimIds.exit);
        }
    }

    /**
     * If the chat fragment is open for the sender, the room is opened in place of a notification;
     * any other message, or a parse failure in that check, falls through to a notice of type 2
     * that carries the raw JSON as its data.
     */
    public final void handleChatMessage(String str, boolean z) {
        Log.d(tag, "getChatMsg: " + str);
        if (app.mainActivity != null) {
            app.mainActivity.hideLoading();
        }
        // findFragment's result is cast to ChatFragment, so the fragment under
        // chattingMsgFragmentTag must be that type.
        if (app.mainActivity != null && app.isFragmentShown(app.mainActivity, app.chattingMsgFragmentTag)) {
            int i = ((ChatFragment)app.findFragment(app.mainActivity, app.chattingMsgFragmentTag)).userNo;

            try {
                // The return skips the notification only when from_user_no matches the open chat's
                // userNo, for example 42 and 42.
                if (i == new JSONObject(str).getInt("from_user_no")) {
                    app.mainActivity.runOnUiThread(() -> openChatRoom(i));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode();
        try {
            // from_user_nick, chat_text and from_user_thumnail are all required; a missing key
            // throws and no notification is shown.
            JSONObject json = new JSONObject(str);

            StringBuilder title = new StringBuilder(json.getString("from_user_nick"));
            String content = json.getString("chat_text");
            String img = json.getString("from_user_thumnail");
            showNotification(title.toString(), content, img, 2, str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the whole source into a 120 by 120 square and clips it to a circle, so a non-square
     * image is stretched before clipping.
     */
    public Bitmap circularBitmap(Bitmap bitmap) {
        int diameter = 120;
        Bitmap createBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Path path = new Path();
        // With diameter 120, f is 119, so the circle is centred at (59.5, 59.5) with radius 60.
        float f = ((float) (diameter)) - 1.0f;
        path.addCircle(f / 2.0f, f / 2.0f, ((float) (Math.min(diameter, diameter))) / 2.0f, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, diameter, diameter), null);
        return createBitmap;
    }

    /**
     * Runs on the messaging thread, not the main thread; the timer start and the bitmap update are
     * posted to the main looper.
     */
    public final void showLiveCallNotification(String callType, String roomId, String partnerJson) {
        String str4 = "NONE";
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // isInteractive is used from API 20 up, and isScreenOn below it.
        boolean isInteractive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
        if (!isInteractive) {
            // ACQUIRE_CAUSES_WAKEUP with a full wake lock turns the screen on, and
            // ON_AFTER_RELEASE keeps it on briefly after the release below; each lock has a 10 s
            // timeout.
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyLock");
            newWakeLock.acquire(10000);
            PowerManager.WakeLock newWakeLock2 = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            newWakeLock2.acquire(10000);
            newWakeLock.release();
            newWakeLock2.release();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // createNotificationChannel keeps the settings of an existing channel with the same id, so
        // calling it for each call does not reset a user's changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getString(StringIds.notification_channel_id), getString(StringIds.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String userNickName = "";
        int i = -1;
        // The id is drawn before parsing, so callNotificationId is set even if the JSON is bad. In that
        // case the image stays "NONE", the user number stays -1 and the nickname stays empty. A
        // new call that draws the same id replaces the older notification.
        try {
            Random random = new Random();
            notificationId = random.nextInt(100) + 2;
            app.callNotificationId = notificationId;
            JSONObject jSONObject = new JSONObject(partnerJson);
            // findImageUrl picks the "small" entry from the user_imgs array; str4 keeps "NONE" if
            // parsing fails first.
            str4 = AppUtils.findImageUrl(new JSONArray(jSONObject.getString("user_imgs")), "small");
            i = jSONObject.getInt("no");
            userNickName = jSONObject.getString("user_nick_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The accept intent opens MainActivity with the raw partner JSON, while the full-screen
        // intent below opens IncomingCallActivity with the parsed UserInfo.
        Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.putExtra("liveCall", true);
        intent2.putExtra("openner", true);
        intent2.putExtra("req_user_no", i);
        intent2.putExtra("userNickName", userNickName);
        intent2.putExtra("roomId", roomId);
        intent2.putExtra("callType", callType);
        intent2.putExtra("startTime", System.currentTimeMillis());
        intent2.putExtra("noti_id", notificationId);
        intent2.putExtra("partnerInfo", partnerJson);
        Log.e(tag, "FCMService mRoomId : " + roomId);
        // The request code comes from the current time, cut to int, so each call gets a separate
        // PendingIntent and does not update the extras of an earlier one.
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent3 = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent3.putExtra("noti_id", notificationId);
        intent3.putExtra("roomId", roomId);
        intent3.putExtra("callType", callType);
        // The request code is the notification id, so a later call that draws the same id updates
        // this broadcast's extras through FLAG_UPDATE_CURRENT.
        declineIntent = PendingIntent.getBroadcast(getApplicationContext(), notificationId, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationView = new RemoteViews(getPackageName(), ResourceIdsAlt.incoming_call_notification);
        notificationView.setImageViewResource(ResourceIdsMain.img, DrawableRes.ic_launcher_round);
        // Without an image URL the launcher icon set just above stays in the view.
        if (!str4.equals("NONE")) {
            // Glide delivers the bitmap asynchronously; the circular crop is applied to
            // notificationView on the main looper, and no notify call follows here.
            Glide.with(this).asBitmap().load(str4).placeholder(DrawableRes.ic_launcher_round).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new CustomTarget() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                    notificationView.setImageViewResource(ResourceIdsMain.img, DrawableRes.ic_launcher_round);
                }

                void postApplyBitmap(Bitmap bitmap) {
                    new Handler(Looper.getMainLooper()).post(() -> applyBitmap(bitmap));
                }

                void applyBitmap(Bitmap bitmap) {
                    notificationView.setImageViewBitmap(ResourceIdsMain.img, circularBitmap(bitmap));
                }

                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    // The cast holds because the request was made with asBitmap.
                    final Bitmap bitmap = (Bitmap) obj;
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> postApplyBitmap(bitmap));
                    executor.shutdown();
                }
            });
        }
        // Both buttons are bound before the notification is built; the decline button and the
        // timer's last tick send the same declineIntent.
        notificationView.setOnClickPendingIntent(ResourceIdsMain.decline_call_btn, declineIntent);
        notificationView.setOnClickPendingIntent(ResourceIdsMain.accept_call_btn, activity);
        notificationView.setTextViewText(ResourceIdsMain.content, userNickName + "님이 " + callType + "를 요청하셨습니다.");
        // CountDownTimer schedules its ticks on the looper of the thread that creates it, so it is
        // created through postStartCallTimer on the main looper and not on this executor thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            postStartCallTimer();
        });
        executor.shutdown();

        Intent intent4 = new Intent(this, IncomingCallActivity.class);
        intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent4.putExtra("liveCall", true);
        intent4.putExtra("openner", true);
        intent4.putExtra("req_user_no", i);
        intent4.putExtra("userNickName", userNickName);
        intent4.putExtra("roomId", roomId);
        intent4.putExtra("callType", callType);
        intent4.putExtra("startTime", System.currentTimeMillis());
        // app.callNotificationId equals notificationId here, since both were set together above.
        intent4.putExtra("noti_id", app.callNotificationId);
        try {
            // If parsing fails the extra is left out, but the intent is still built and used.
            intent4.putExtra("partnerInfo", UserInfo.parsePartnerInfo(partnerJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent and replace its extras with the newest call's.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(StringIds.notification_channel_id));
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // setFullScreenIntent with high priority opens IncomingCallActivity or shows a heads-up,
        // and setAutoCancel(false) keeps the notice after a tap.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL).setSmallIcon(DrawableRes.ic_launcher_round).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false).setContentTitle(getString(StringIds.notification_channel_id)).setTimeoutAfter(timeoutMillis).setCategory(Notification.CATEGORY_CALL).setFullScreenIntent(pendingIntent, true).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(notificationView);
        // The notice is made ongoing, so it cannot be swiped away, only in normal ringer mode; in
        // silent or vibrate mode it can be dismissed.
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            builder.setOngoing(true);
        }

        notification = builder.build();
        // The field notification is assigned before this notify, and CallTimeoutTimer skips its
        // re-post and decline on ticks that find it still null.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Runs on the UI thread through handleChatMessage's runOnUiThread, and needs app.mainActivity
     * to be set.
     */
    public final void openChatRoom(int userNo) {
        app.getChatClient().openRoom(app.mainActivity, userNo);
    }

    /**
     * The new timer is stored in app.countdownTimer so endLiveCall can cancel it.
     */
    public final void startCallTimer() {
        app.countdownTimer = new CallTimeoutTimer(this, timeoutMillis, 1000).start();
    }

    public final void postStartCallTimer() {
        new Handler(Looper.getMainLooper()).post(() -> startCallTimer());
    }

    /**
     * Only the foreground case is handled; the exception catch covers a fragment under
     * popupVoiceCallTag that is not a CallFragment.
     */
    public final void onVoiceCallAccepted() {
        if (app.mainActivity != null && app.mainActivity.isForeground) {
            // 포그라운드 상태에서 처리
            try {
                CallFragment fragment = (CallFragment) app.findFragment(app.mainActivity, app.popupVoiceCallTag);
                if (fragment != null) {
                    fragment.startCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on the UI thread after handlePointGet has saved the new point total.
     */
    public final void refreshCallScreen() {
        app.mainActivity.updateProfileHeader();
    }

    /**
     * The same as showBookmarkStatus except for the first argument, app.genderFemale here and
     * app.genderMale there; both need app.newCallActivity to be set.
     */
    public final void showLikeStatus(String message) {
        app.newCallActivity.showStatus(app.genderFemale, message);
    }

    public final void showBookmarkStatus(String message) {
        app.newCallActivity.showStatus(app.genderMale, message);
    }

    /**
     * Posts to the call activity's UI thread, because this is called from the messaging thread.
     */
    public final void finishCallActivity() {
        if (app.callActivity != null) {
            app.callActivity.runOnUiThread(app.callActivity::showRoomClosedAndFinish);
        }
    }

    /**
     * The points are added and saved before the message is built, so a later parse failure, such
     * as a missing user_nick_name, keeps the new total but shows nothing.
     */
    public final void handlePointGet(String str) {
        final int pointReceived;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A payload without get_point throws here, before userPoint changes.
            app.getUserInfo().userPoint = app.getUserInfo().userPoint + jSONObject.getInt("get_point");
            app.getUserInfo().saveUserInfo(getApplicationContext());
            if (app.mainActivity != null) {
                app.mainActivity.runOnUiThread(() -> refreshCallScreen());
            }
            Locale.getDefault().getLanguage();
            pointReceived = jSONObject.getInt("get_point");
            // The cast truncates: 1000 points gives 300 cash, and 15 points gives 4 (4.5 cut
            // down).
            int cash = (int)(pointReceived * 0.3);
            AppUtils.formatNumberWithCommas(pointReceived);
            String userNickName = jSONObject.getString("user_nick_name");
            // With a call screen open, the =NICK= and =CASH= placeholders of the resource string
            // are replaced and shown there; otherwise a notice of type 2 with empty data is
            // posted.
            if (app.newCallActivity != null) {
                final String message = app.newCallActivity.getString(StringIds.gift_received_message).replace("=NICK=", jSONObject.getString("user_nick_name")).replace("=CASH=", AppUtils.formatNumberWithCommas(cash));

                app.newCallActivity.runOnUiThread(() -> showGiftToast(pointReceived, message));

            } else {
                String str6 = userNickName + " 님에게 " + AppUtils.formatNumberWithCommas(cash) + " 캐시를 선물 받았습니다";
                showNotification(userNickName, str6, "", 2, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs app.newCallActivity, and runs on its UI thread through handlePointGet.
     */
    public final void showGiftToast(int pointReceived, String msg) {
        app.newCallActivity.showCallResult(app.levelThree, pointReceived, msg);
    }

    public final void onVoiceCallFailed() {
        if (app.voiceCallActivity != null) {
            app.voiceCallActivity.runOnUiThread(app.voiceCallActivity::exitWithMessage);
        }
    }

    public final void onVoiceCallStarted() {
        if (app.voiceCallActivity != null) {
            app.voiceCallActivity.startLiveTimer();
        }
    }

    /**
     * Vibrates only when the device has a vibrator and the ringer is in vibrate mode; in normal
     * mode the ringtone started by CallTimeoutTimer alerts the user.
     */
    public final void vibrateForCall(boolean shouldVibrate) {
        if (shouldVibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (!vibrator.hasVibrator()) {
                return;
            }
            if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                return;
            }
            Log.d(tag, "voiceCallvibrate: 진동 고");
            // Off and on durations in milliseconds; the repeat index 0 loops the pattern from its
            // start until cancelVibration is called.
            long[] jArr = {0, 100, 200, 100, 200, 100, 200, 100, 200, 100, 200, 100, 200};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(jArr, 0));
            } else {
                vibrator.vibrate(jArr, 0);
                // vibrating is set to true only on the pre-O path, while the cancel and accept
                // branches of onMessageReceived clear it on every API level.
                vibrating = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onNewToken can run before any message, so app is fetched here if onMessageReceived has not
     * set it yet.
     */
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        if (this.app == null) {
            this.app = (Application) getApplicationContext();
        }
        app.fcmToken = newToken;
    }

    /**
     * Runs on the messaging service's worker thread, which is why UI work below goes through
     * runOnUiThread and why showNotification can block on an image load.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(tag, "onMessageReceived");

        // 사용자가 푸쉬 수신거부일 경우
        app = (Application) getApplicationContext();
        // With push turned off, everything is dropped within 86400 s (24 hours) of
        // userDisableAlarmPushTime; after that, push is switched back on and saved, and this
        // message is handled.
        if (app.getUserInfo().userAlarmPush == 0) {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (currentTimeMillis - app.getUserInfo().userDisableAlarmPushTime < 86400) {
                return;
            }
            app.getUserInfo().userAlarmPush = 1;
            app.getUserInfo().userDisableAlarmPushTime = 0;
            app.getUserInfo().saveUserInfo(FCMService.this);
        }

        // A message with no data still reaches the notification-payload block at the end.
        if (remoteMessage.getData().size() > 0) {
            try {
                String pushType = (String) remoteMessage.getData().get("pushType");
                // An incoming call is handled only while app.isCallIdle is true. In this class
                // only the LIVEFAIL and VOICEFAIL handlers set it back to true.
                if (PushType.fromString(pushType) == PushType.LIVECALL && app.isCallIdle) {
                    // Vibration starts before the payload is parsed, so a bad payload leaves the
                    // device vibrating.
                    vibrateForCall(true); // 진동 울리기
                    JSONObject jSONObject = null;

                    try {
                        jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                        final String roomId = jSONObject.getString("roomId");
                        final String myInfo = jSONObject.getString("myInfo");
                        openLiveCallPopup(roomId, myInfo);
                    } catch (JSONException e) {
                        Log.e(tag, "JSONException : " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (PushType.fromString(pushType) == PushType.LIVECANCEL) {
                    Log.e(tag, "LIVECANCEL");
                    cancelVibration();
                    JSONObject jSONObject = null;
                    try {
                        jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                        // A missing roomId still ends the call, with an empty roomId, which
                        // finishes any incoming-call activity.
                        String roomId = jSONObject.getString("roomId");
                        endLiveCall(roomId);
                    } catch (JSONException e) {
                        endLiveCall("");
                    }
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.LIVEOK) {
                    Log.e(tag, "PushType.LIVEOK");
                    // The channel is joined only if the call screen exists; otherwise this push
                    // changes nothing but vibrating.
                    if (app.newCallActivity != null) {
                        app.newCallActivity.joinChannel(); // 여기서 채널에 조인함
                    }
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.LIVESTART) {

                } else if (PushType.fromString(pushType) == PushType.LIVEFAIL) {
                    cancelVibration();
                    // Setting isCallIdle back to true lets the next LIVECALL or VOICECALL push be
                    // handled.
                    app.isCallIdle = true;
                    finishCallActivity();
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.VOICECALL && app.isCallIdle) {
                    vibrateForCall(true); // 진동 울리기
                    try {
                        JSONObject jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                        final String roomId = jSONObject.getString("roomId");
                        final String myInfo = jSONObject.getString("myInfo");
                        openVoiceCallPopup(roomId, myInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (PushType.fromString(pushType) == PushType.VOICECANCEL) {
                    cancelVibration();
                    endVoiceCall();
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.VOICEOK) {
                    onVoiceCallAccepted();
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.VOICESTART) {
                    onVoiceCallStarted();
                } else if (PushType.fromString(pushType) == PushType.VOICEFAIL) {
                    cancelVibration();
                    app.isCallIdle = true;
                    onVoiceCallFailed();
                    vibrating = false;
                } else if (PushType.fromString(pushType) == PushType.POINTGET) {
                    // A negative userNo ends handling, and the payload's points are not added.
                    if (app.getUserInfo().userNo < 0) {
                        return;
                    }
                    handlePointGet(remoteMessage.getData().get("data").toString());

                } else if (PushType.fromString(pushType) == PushType.CALLUSERLOGIN || PushType.fromString(pushType) == PushType.BOOKMARKADD || PushType.fromString(pushType) == PushType.LIKEADD) {
                    JSONObject jSONObject = null;
                    // This return also skips the notification-payload block at the end of the
                    // method.
                    if (remoteMessage.getData().get("data") == null) {
                        return;
                    }
                    jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                    String str4 = jSONObject.getString("user_imgs");
                    // "NONE" is passed through unchanged, and showNotification shows the launcher
                    // icon for it.
                    String str5 = str4.equals("NONE") ? "NONE" : AppUtils.findImageUrl(new JSONArray(str4), "ori");
                    if (PushType.fromString(pushType) == PushType.CALLUSERLOGIN) {
                        String str6 = jSONObject.getString("user_nick_name") + "님이 " + getString(StringIds.app_name) + "에 접속했습니다.";
                        String str7 = jSONObject.getString("user_nick_name");
                        showNotification(str7, str6, str5, 1, "");
                    } else if (PushType.fromString(pushType) == PushType.BOOKMARKADD || PushType.fromString(pushType) == PushType.LIKEADD) {
                        Log.d(tag, "onMessageReceived: 2");
                        if (PushType.fromString(pushType) == PushType.LIKEADD) {
                            String userNick = jSONObject.getString("user_nick_name");
                        } else if (PushType.fromString(pushType) == PushType.BOOKMARKADD) {
                            String userNick = jSONObject.getString("user_nick_name");
                        }

                        if (app.newCallActivity != null) {
                            Log.d(tag, "onMessageReceived: 4");
                            if (PushType.fromString(pushType) == PushType.LIKEADD) {
                                final String finalStr = getApplicationContext().getString(StringIds.like_added_message);
                                app.newCallActivity.runOnUiThread(() -> showLikeStatus(finalStr));
                            } else {
                                final String finalStr = getApplicationContext().getString(StringIds.bookmark_added_message);
                                app.newCallActivity.runOnUiThread(() -> showBookmarkStatus(finalStr));
                            }
                        }
                    }
                } else if (PushType.fromString(pushType) == PushType.CHATGET) {
                    String getChatMsg = remoteMessage.getData().get("data").toString();

                    // A chat whose chat_text equals this fixed phrase is dropped without a
                    // notification.
                    if (!"영상 통화 신청".equals(new JSONObject(remoteMessage.getData().get("data").toString()).getString("chat_text"))) {
                        handleChatMessage(getChatMsg, true);
                    }

                } else if (PushType.fromString(pushType) == PushType.NOTIGET || PushType.fromString(pushType) == PushType.PROFILEOK || PushType.fromString(pushType) == PushType.MOOTONGJANGOK) {
                    String subject;
                    JSONObject jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                    Log.d(tag, "onMessageReceived:3가지 경우 " + PushType.fromString(pushType));
                    subject = jSONObject.getString("push_subject");
                    // replaceFirst fills the first "###" with the user's nickname: "### hello"
                    // with nickname "abc" becomes "abc hello"; PROFILEOK and MOOTONGJANGOK
                    // subjects are left as they are.
                    if (PushType.fromString(pushType) == PushType.NOTIGET && subject.contains("###")) {
                        subject = subject.replaceFirst("###", app.getUserInfo().userNickName);
                    }
                    String str9 = subject;
                    String str10 = jSONObject.getString("push_content");
                    String str11 = jSONObject.getString("push_img_url");
                    showNotification(str9, str10, str11, 1, "");
                    // After the notice, these two types also refresh the chat list when the main
                    // activity exists.
                    if (PushType.fromString(pushType) == PushType.PROFILEOK || PushType.fromString(pushType) == PushType.MOOTONGJANGOK) {
                        if (app.mainActivity != null) {
                            app.mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.getChatClient().refreshChatList(app.mainActivity);
                                }
                            });
                        }
                    }
                } else if (PushType.fromString(pushType) == PushType.NEWFACE) {
                    JSONObject jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                    final String title = jSONObject.getString("title");
                    final String subject = jSONObject.getString("message");
                    String user_imgs = jSONObject.getString("user_imgs");
                    String str5 = AppUtils.findImageUrl(new JSONArray(user_imgs), "small");
                    showNotification(title, subject, str5, 4, "");
                } else if (PushType.fromString(pushType) == PushType.NEWINAPP) {
                    JSONObject jSONObject = new JSONObject((String) remoteMessage.getData().get("data"));
                    final String title = jSONObject.getString("title");
                    final String message = jSONObject.getString("message");
                    final String userNo = jSONObject.getString("user_no");
                    String user_imgs = jSONObject.getString("user_imgs");
                    String str5 = AppUtils.findImageUrl(new JSONArray(user_imgs), "small");
                    showNotification(title, message, str5, 5, userNo);
                } else {
                    PushType.fromString(pushType);
                }
            } catch (JSONException e) {
                Log.e(tag, "JSONException message : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d(tag, "onMessageReceived:fcm 메세지 크기 작음 ");
        }

        // A notification payload is shown as a type-1 notice, in addition to any data handling
        // above.
        if (remoteMessage.getNotification() != null) {
            Log.d(tag, "onMessageReceived:remoteMessage.getNotification() != null ");
            String title = remoteMessage.getNotification().getTitle();
            String subject = remoteMessage.getNotification().getBody();
            showNotification(title, subject, "", 1, "");
        }
    }

    /**
     * Posts a notice under the fixed id 1, so each new notice replaces the previous one and never
     * the call notification, whose ids are 2 to 101; type and data reach MainActivity as notiType
     * and notiData.
     */
    public final void showNotification(String title, String msg, String image, int type, String data) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Below API O nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notiType", type);
            intent.putExtra("notiData", data);

            // The time-based request code gives each notice its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_MUTABLE);

            // A large icon that fails to load is left out; the notice is posted without it.
            Bitmap largeIcon = null;
            try { // LARGE ICON
                // get() blocks until Glide finishes, which works here because the caller is on the
                // messaging thread; an empty or "NONE" image loads the launcher icon, and a null
                // image throws the NullPointerException caught below.
                largeIcon = Glide.with(this).asBitmap()
                        .load(image.equals("") || image.equals("NONE") ? DrawableRes.ic_launcher_round : image)
                        .submit(256, 256).get();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (ExecutionException ee) {
                ee.printStackTrace();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            Notification notification = new Notification.Builder(this, getString(StringIds.notification_channel_id))
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(DrawableRes.ic_launcher_round)
                    .setAutoCancel(true)
                    .setChannelId(getString(StringIds.notification_channel_id))
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(largeIcon)
                    .build();

            // The large icon may be null here, and the notice is posted without one.
            if (notificationManager != null) {
                notificationManager.notify(1, notification);
            }
        }
    }

    /**
     * In the foreground, the fragment is added under popupCallTag, the tag endLiveCall pops; in
     * the background, the custom call notification is posted with the video call type text.
     */
    public final void openLiveCallPopup(String roomId, String myInfo) {
        if (app.mainActivity != null && app.mainActivity.isForeground) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                app.mainActivity.showOverLockScreen();
            }
            app.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfo userInfo;
                    try {
                        // If parsing fails nothing is shown, though the lock-screen override and
                        // the vibration have already started.
                        userInfo = UserInfo.parsePartnerInfo(myInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    app.replaceFragment(app.mainActivity, new CallWaitingFragment().newInstance(false, roomId, userInfo), app.popupCallTag, ResourceIdsMain.full_fragment, AnimIds.enter, AnimIds.exit);
                }
            });
        } else {
            showLiveCallNotification(getString(StringIds.video_call_type), roomId, myInfo);
        }
    }

    /**
     * Same flow as openLiveCallPopup, but with CallFragment under popupVoiceCallTag, the tag that
     * onVoiceCallAccepted looks up and endVoiceCall pops.
     */
    public final void openVoiceCallPopup(String roomId, String myInfo) {
        if (app.mainActivity != null && app.mainActivity.isForeground) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                app.mainActivity.showOverLockScreen();
            }
            app.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfo userInfo;
                    try {
                        userInfo = UserInfo.parsePartnerInfo(myInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    app.replaceFragment(app.mainActivity, new CallFragment().newInstance(false, roomId, userInfo), app.popupVoiceCallTag, ResourceIdsMain.full_fragment, AnimIds.enter, AnimIds.exit);
                }
            });
        } else {
            // The background case shares showLiveCallNotification, so a voice call also gets the
            // countdown timer and the decline broadcast.
            showLiveCallNotification(getString(StringIds.voice_call_type), roomId, myInfo);
            Log.d(tag, "openLiveCallPopup: ");
        }
    }
}
