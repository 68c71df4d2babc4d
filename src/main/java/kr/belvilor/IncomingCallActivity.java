/*
 * Shows a full-screen call screen over the lock screen for a call request the user either placed
 * (sentByMe) or received, with a 20-second countdown after which a timeout response (code 3) is
 * sent and the screen closes. onCreate reads the launch intent, stops the app-level ringtone,
 * countdown and call notification, fills in the partner's name and thumbnail, and picks the button
 * layout: one button for an outgoing request, or reject and callback buttons plus a ringtone for
 * an incoming one. Accept and reject send a response through the chat client. Callback stops the
 * alerts and, for a male user, checks the point balance through checkCallCost before
 * launchCallScreen builds a video or voice intent and joinRoom starts the call. The activity
 * registers itself in app.incomingCallActivity, and onDestroy clears that and sets
 * app.incomingCallFinished.
 */
package kr.belvilor;

import app.util.AppUtils;

import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.ApiClient;

import app.model.UserInfo;

import app.resources2.BaseActivity;
import app.resources2.R;

public class IncomingCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with R.string.video_call_type to choose video or voice, and any other value counts
     * as voice; it must be non-null by the time launchCallScreen or joinRoom runs, since equals is
     * called on it.
     */
    public String callType;
    public NotificationManagerCompat notifier;
    public Vibrator vibrator;
    public boolean sentByMe; // 내가 보낸 요청인지 여부
    public String roomId;
    public UserInfo partnerInfo;
    /**
     * Set to true only by the callback button, and passed to the call screen as LIVE_OPENNER.
     */
    public boolean liveOpener = false;

    public TextView descriptionView;
    public TextView nameView;
    public Button acceptButton;
    public Button rejectButton;
    public Button callbackButton;
    public LinearLayout buttonGroup;

    public TextView countdownView;
    public TextView statusView;
    public CountDownTimer timeoutTimer;
    /**
     * Also the starting value of the timer's own displayed counter.
     */
    public final int timeoutSeconds = 20; // 20초 제한
    /**
     * Created only for incoming requests in normal ringer mode and null otherwise, which
     * stopRingtone tolerates.
     */
    public MediaPlayer ringtonePlayer;
    public String placeholder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incoming_call);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Sizes the window to the display's full pixel width and height.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

        this.getWindow().setAttributes(params);

        // Wakes the screen, shows it over the lock screen and keeps it on while the request is
        // pending.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent launchIntent = getIntent();
        // Stored on the app object rather than in this activity.
        app.notiType = launchIntent.getIntExtra("notiType", -1);
        app.notiData = launchIntent.getStringExtra("notiData");

        callType = launchIntent.getStringExtra("callType");

        notifier = NotificationManagerCompat.from(this);

        // Stops the app-level ringtone and countdown and removes the call notification, so this
        // activity's own ringtone, vibration and timer are the only alerts left.
        app.stopRingtone();
        if (app.countdownTimer != null) {
            app.countdownTimer.cancel();
        }

        notifier.cancel(app.callNotificationId);
        // Reset to false here and set to true again in onDestroy, so it reads false while this
        // screen is alive.
        app.incomingCallFinished = false;

        sentByMe = launchIntent.getBooleanExtra("sentFlag", false);
        roomId = launchIntent.getStringExtra("roomId");

        // Without partner info there is no one to show or call, so the screen closes before any
        // view setup, and the timer, ringtone and vibration never start.
        if(!launchIntent.hasExtra("partnerInfo")) {
            finish();
            return;
        } else {
            partnerInfo = app.getChatClient().readIntentExtra(launchIntent, "partnerInfo", UserInfo.class);
        }

        ImageView thumbnailView = findViewById(R.id.iv_requester_image);
        nameView = findViewById(R.id.tv_requester_name);
        descriptionView = findViewById(R.id.tv_request_type);
        countdownView = findViewById(R.id.tv_countdown_timer);
        buttonGroup = findViewById(R.id.ll_button_group);
        acceptButton = findViewById(R.id.btn_accept);
        rejectButton = findViewById(R.id.btn_reject);

        callbackButton = findViewById(R.id.btn_callback);
        statusView = findViewById(R.id.tv_call_status);

        // Clips the thumbnail to the outline of its background shape.
        thumbnailView.setClipToOutline(true);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        callbackButton.setOnClickListener(this);

        // Ticks every second for 20 seconds. The text shown comes from the counter sec, not from
        // millisUntilFinished: the first tick shows 20 and each later tick shows one less.
        timeoutTimer = new CountDownTimer(timeoutSeconds * 1000L, 1000L) {
            int sec = timeoutSeconds;
            @Override
            public void onTick(long millisUntilFinished) {
                runOnUiThread(() -> {
                    countdownView.setText("" + sec);
                });
                sec--;
            }

            @Override
            public void onFinish() {
                cancel();

                // On timeout, response code 3 is sent. The launching intent must carry callType;
                // the video-call type reports videoCallKind, any other type voiceCallKind.
                app.getChatClient().sendCallResponse(IncomingCallActivity.this,
                        3,
                        roomId,
                        getIntent().getStringExtra("callType").equals(getString(R.string.video_call_type)) ? app.videoCallKind : app.voiceCallKind);

                // An alert is shown only when this user placed the request and the chat message
                // fragment is not on screen, so the receiver gets no alert on timeout.
                closeActivity(IncomingCallActivity.this);
                if(!app.isFragmentShown(IncomingCallActivity.this, app.chattingMsgFragmentTag) && sentByMe) {
                    app.showAlertWithUser(IncomingCallActivity.this,
                            app.alertChatMoveTag,
                            getString(R.string.string_timeout_reject),
                            partnerInfo);
                }
            }
        };

        timeoutTimer.start();

        // Outgoing request: only acceptButton is shown (labelled Cancel outside the Korean locale)
        // and the reject/callback group is hidden; pressing it sends response 0 through onClick.
        if (sentByMe) {
            acceptButton.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);

            // Non-Korean locales get other strings and 11sp text, while the Korean branch keeps
            // the layout's own labels and sizes.
            if(!AppUtils.isKorean()) {
                descriptionView.setText(Html.fromHtml(getString(R.string.string_outgoing_message_video)), TextView.BufferType.SPANNABLE);
                descriptionView.setTextSize(11);
                acceptButton.setText(getString(R.string.string_cancel));
                acceptButton.setTextSize(11);
                statusView.setText(getString(R.string.string_call_status_proceeding));
            } else {
                descriptionView.setText(Html.fromHtml(getString(R.string.string_requested_call)), TextView.BufferType.SPANNABLE);
            }

        } else {
            acceptButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);

            if(!AppUtils.isKorean()) {
                descriptionView.setText(Html.fromHtml(getString(R.string.string_incoming_message_video)), TextView.BufferType.SPANNABLE);
                descriptionView.setTextSize(11);
                rejectButton.setText(getString(R.string.string_reject));
                rejectButton.setTextSize(11);
                callbackButton.setText(getString(R.string.string_callback));
                callbackButton.setTextSize(11);
                statusView.setText(getString(R.string.string_call_status_proceeding));
            } else {
                descriptionView.setText(Html.fromHtml(getString(R.string.string_came_call)), TextView.BufferType.SPANNABLE);
            }

            // Only the receiving side plays a ringtone.
            playRingtone();
        }

        nameView.setText(partnerInfo.userNickName);

        // userImgs is parsed as a JSON array and its "small" URL is taken. A result of NONE or a
        // failed load falls back to a generated thumbnail based on user number and gender, and
        // JSON that cannot be parsed loads that thumbnail directly.
        String imgArray = partnerInfo.userImgs;
        String imgUrl = null;
        String randomImage = AppUtils.buildRandomThumbUrl(this, partnerInfo.userNo, partnerInfo.userGender, "basic_profile_thumnail");
        try {
            imgUrl = AppUtils.findImageUrl(new JSONArray(imgArray), "small");
            if(imgUrl.equals("NONE")) {
                imgUrl = randomImage;
            }
            Glide.with(this)
                    .load(imgUrl)
                    .error(randomImage)
                    .centerCrop()
                    .into(thumbnailView);
        } catch (JSONException e) {
            e.printStackTrace();

            Glide.with(this)
                    .load(randomImage).centerCrop().into(thumbnailView);
        }

        // Registers this screen on the app object; onDestroy clears it.
        app.incomingCallActivity = this;

        // Runs for both incoming and outgoing requests, but startVibration only vibrates in
        // vibrate ringer mode.
        startVibration();

    }

    /**
     * Stops and releases the player, then nulls it, so a second call (for example onClick followed
     * by onDestroy) does nothing.
     */
    public final void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * Static helper used by the anonymous timer to finish the given instance.
     */
    public static void closeActivity(IncomingCallActivity activity) {
        activity.finishActivity();
    }

    /**
     * Starts the call in the room id taken from the launch intent.
     */
    public void startCallWithRoom() {
        String roomName = roomId;
        launchCallScreen(roomName);
    }

    public final void finishActivity() {
        finish();
    }

    /**
     * Builds but does not start the call screen intent. Video uses NewCallActivity with the key
     * roomId and copies the launch intent's opener flag, requester number, room, type and nickname
     * onto the app object. Voice uses VoiceCallActivity with the key ROOM_ID and stores
     * partnerInfo through setPendingUser. Both set isSender to false and pass liveOpener.
     */
    public final void launchCallScreen(String roomName) {

        Intent intent;
        if (callType.equals(getString(R.string.video_call_type))) {
            intent = new Intent(IncomingCallActivity.this, NewCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("roomId", roomName);
            intent.putExtra("isSender", false);
            intent.putExtra("partnerNo", partnerInfo.userNo);
            intent.putExtra("partnerNickName", partnerInfo.userNickName);
            intent.putExtra("LIVE_OPENNER", liveOpener);

            app.pendingOpener = getIntent().getBooleanExtra("openner", false);
            app.pendingReqUserNo = getIntent().getIntExtra("req_user_no", -1);
            app.pendingRoomId = getIntent().getStringExtra("roomId");
            app.pendingCallType = getIntent().getStringExtra("callType");
            app.pendingPartnerName = getIntent().getStringExtra("userNickName");
        } else {
            intent = new Intent(IncomingCallActivity.this, VoiceCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("ROOM_ID", roomName);
            intent.putExtra("isSender", false);
            intent.putExtra("partnerNo", partnerInfo.userNo);
            intent.putExtra("partnerNickName", partnerInfo.userNickName);
            intent.putExtra("LIVE_OPENNER", liveOpener);

            app.setPendingUser(partnerInfo);
        }
        // joinRoom hands the intent to the chat client's startCall on the UI thread.
        runOnUiThread(() -> joinRoom(roomName, intent));

    }

    /**
     * Fetches the balance asynchronously and decides in the callback whether to start the call. A
     * mode value that matches none of the four branches does nothing.
     */
    public final void checkCallCost(int mode) {
        app.getChatClient().getUserPoint(this, app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.PointInfoResult pir = (ApiClient.PointInfoResult) result;

                // Refreshes the main screen header on every successful fetch, before any threshold
                // check.
                if (app.mainActivity != null) {
                    app.mainActivity.updateProfileHeader();
                }

                // Each is a per-second rate times 60, for video and voice respectively; for
                // example, a rate of 10 gives 600.
                int two_minutes_point_needed = app.getUserInfo().pointPerSecond * 60;
                int two_minutes_point_needed1 = app.getUserInfo().voicePointPerSecond * 60;

                int userPoint;
                if (mode == app.modeDefault) {

                    // 포인트가 부족하면 메인 화면으로 이동해 포인트 부족을 알린다
                    if (pir.userPoint < two_minutes_point_needed) {
                        // When the balance is short, MainActivity is brought forward with
                        // pointLack, and the same response code as a button press (0 if sentByMe,
                        // else 1) is sent instead of starting the call.
                        Intent intent = new Intent(IncomingCallActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("pointLack", true);
                        startActivity(intent);

                        app.getChatClient().sendCallResponse(IncomingCallActivity.this,
                                sentByMe ? 0 : 1, roomId,
                                getIntent().getStringExtra("callType").equals(getString(R.string.video_call_type)) ? app.videoCallKind : app.voiceCallKind);
                    } else {

                        // 포인트 정보 조정.
                        userPoint = pir.userPoint;
                        // The cached balance is updated only for a positive user number, but user
                        // info is saved either way.
                        if (app.getUserInfo().userNo > 0) {
                            app.getUserInfo().userPoint = userPoint;
                        }

                        app.getUserInfo().saveUserInfo(IncomingCallActivity.this);

                        startCallWithRoom();
                    }
                } else if (mode == app.modeSingle) {

                    userPoint = pir.userPoint;

                    // Blocks only when the balance is under the threshold and the gender returned
                    // by the server matches the male string; the dialog is shown on mainActivity
                    // and no call starts.
                    if( (userPoint < two_minutes_point_needed) && (pir.gender.equalsIgnoreCase(getString(R.string.STR_GENDER_MAN)))) {

                        app.showAlertText(app.mainActivity,
                                app.alertLackTag,
                                String.format(getString(R.string.string_ask_point_charge_dialog), two_minutes_point_needed));



                    } else {

                        startCallWithRoom();
                    }
                } else if (mode == app.modeTriple) {
                    userPoint = pir.userPoint;
                    // The balance is compared with app.minVoiceCallPoints, while the dialog
                    // shows the voice rate × 60.
                    if (userPoint < app.minVoiceCallPoints) {
                        app.showAlertText(app.mainActivity,
                                app.alertLackTag,
                                String.format(getString(R.string.string_ask_voice_point_charge_dialog), two_minutes_point_needed1));
                    } else {
                        if (app.getUserInfo().userNo > 0) {
                            app.getUserInfo().userPoint = userPoint;
                        }

                        app.getUserInfo().saveUserInfo(IncomingCallActivity.this);

                        startCallWithRoom();
                    }
                } else if (mode == app.modeQuad) {

                    // Same threshold as modeTriple, but it blocks only male users and does not
                    // update the cached balance.
                    userPoint = pir.userPoint;

                    if( (userPoint<app.minVoiceCallPoints) && pir.gender.equalsIgnoreCase(getString(R.string.STR_GENDER_MAN) )) {
                        app.showAlertText(app.mainActivity,
                                app.alertLackTag,
                                String.format(getString(R.string.string_ask_voice_point_charge_dialog), two_minutes_point_needed1));
                    } else {

                        startCallWithRoom();
                    }
                }

            }

            // Looks up resid as a string resource name and falls back to net_result_error when no
            // such resource exists; a null resid shows nothing, and in every case the call is not
            // started.
            @Override
            public void onError(int code, String resid) {
                if (resid != null) {
                    int final_id = getResources().getIdentifier(resid, "string", getPackageName());
                    AppUtils.showToast(IncomingCallActivity.this, getString(final_id != 0 ? final_id : R.string.net_result_error));
                }
            }
        });
    }

    // 룸에 들어가기
    public final void joinRoom(String roomName, Intent activityIntent) {
        // The video type maps to 1:1 video chat mode, and any other type maps to 1:1 voice.
        app.getChatClient().startCall(IncomingCallActivity.this,
                callType.equals(getString(R.string.video_call_type)) ? app.CHAT_MODE_VIDEO_1TO1 : app.CHAT_MODE_VOICE_1TO1,
                roomName,
                activityIntent);
    }

    // 영상 통화 전 포인트 확인
    public final void checkFirstCallCost() {
        checkCallCost(app.modeDefault);
    }

    // 음성 통화 전 포인트 확인
    public final void checkSecondCallCost() {
        checkCallCost(app.modeTriple);
    }

    /**
     * Plays only in normal ringer mode; in silent or vibrate mode ringtonePlayer stays null.
     */
    public final void playRingtone() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ringtonePlayer = MediaPlayer.create(this, R.raw.ring);
            ringtonePlayer.start();
        }
    }

    /**
     * vibrator stays null until startVibration runs, hence the check.
     */
    public void stopVibration() {
        if(vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Returns without vibrating when the device has no vibrator or the ringer is not in vibrate
     * mode.
     */
    public final void startVibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if(!vibrator.hasVibrator()) {
            return;
        }

        //진동설정 일 때에만 진동 Mode
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
            return;
        }

        Log.d(TAG, "voiceCallvibrate: 진동 고");

        // The pattern is a 0 ms delay followed by six pairs of 100 ms on and 200 ms off, 13
        // entries in all. Repeat index 0 loops the whole 1800 ms pattern until stopVibration
        // cancels it.
        long vibe = 100, sleep = 200;
        long start = 0;

        int repeat_times = 6;
        long[] patt = new long[repeat_times * 2 + 1];
        patt[0] = start;
        for(int i = 0; i < repeat_times; i ++) {
            patt[1 + i * 2] = vibe; //vibe time
            patt[2 + i * 2] = sleep; //sleep time
        }

        // API 26 and later use VibrationEffect; older devices use the long[] overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(patt, 0));
        } else {
            vibrator.vibrate(patt, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Accept and reject share one path: stop the timer and ringtone, then send 1 for an
        // incoming request or 0 for an outgoing one. Vibration keeps running here until
        // stopVibration is called, for example in onDestroy.
        if(id == R.id.btn_accept || id == R.id.btn_reject) {

            if(timeoutTimer != null) {
                timeoutTimer.cancel();
            }

            stopRingtone();
            app.getChatClient().sendCallResponse(IncomingCallActivity.this, !sentByMe ? 1 : 0, roomId,
                    getIntent().getStringExtra("callType").equals(getString(R.string.video_call_type)) ? app.videoCallKind : app.voiceCallKind);

        } else if(id == R.id.btn_callback) {
            if(timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            stopRingtone();
            stopVibration();

            // Marks this user as the one reopening the call; the value is passed on as
            // LIVE_OPENNER.
            liveOpener = true;

            // Only male users, by the locally stored gender, go through the point check: video
            // through modeDefault, voice through modeTriple. Other users start the call directly.
            if (getString(R.string.STR_GENDER_MAN).equals(app.getUserInfo().userGender)) {
                // 유저 콜링
                if (getIntent().getStringExtra("callType").equals(getString(R.string.video_call_type))) {
                    runOnUiThread(this::checkFirstCallCost);
                } else {
                    runOnUiThread(this::checkSecondCallCost);
                }
            } else {
                // 유저 콜링
                startCallWithRoom();
            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs when onCreate closed early for missing partner info; each stop step checks for
        // null, so nothing fails there.
        stopRingtone();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }


        app.incomingCallActivity = null;
        // Mirrors the false set in onCreate, so the flag is true once this screen is gone.
        app.incomingCallFinished = true;

        stopVibration();
    }
}
