/*
 * Runs a voice call over an Agora RTC channel named by the intent's room id, with a socket.io link
 * to the chat server alongside. onStart creates the engine and joins the channel. Once joined, the
 * opener sends voiceCallOk, and the other side sends voiceCallStart, whose success starts a
 * one-second timer that counts elapsedSeconds and ends payer calls at maxSeconds. Each end path
 * acts only while quitCount is 0: it raises quitCount and calls disconnectCall, which reports the
 * end type and seconds, shows a message, tears down the engine and finishes.
 */
package kr.belvilor;

import app.util.AppUtils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.bumptech.glide.Glide;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.BaseActivity;
import app.resources2.DrawableRes;
import resources.LayoutIds;
import app.resources2.StringIds;
import resources.ViewIds;

import app.model.UserInfo;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import app.network.ConnectivityReceiver;
import app.network.NetworkMonitor;

import app.anim.ViewAnimationListener;

public class VoiceCallActivity extends BaseActivity implements Observer, View.OnClickListener {
    /**
     * Stays 0 until the first end path runs. Each path tests it, raises it to 1 and passes it as
     * count, so any later path skips disconnectCall.
     */
    public int quitCount = 0;
    /**
     * Back presses since the last reset. A background thread sets it back to 0 two seconds after
     * the first press.
     */
    public int backPressCount;
    /**
     * Time of the first back press; the second press is measured against it.
     */
    public long backPressTime;

    public String roomId;
    public String userGender;
    public String userName;
    public String pictureJson;
    /**
     * Read from the LIVE_OPENNER extra. After the channel join, true sends voiceCallOk and false
     * sends voiceCallStart.
     */
    public boolean liveOpener;

    // onResume 에서 등록되기 전에는 null
    public ConnectivityReceiver networkReceiver;
    /**
     * Both start true. Each click changes the icon, calls the engine, and then flips the matching
     * flag.
     */
    public boolean micOn = true;
    public boolean speakerOn = true;

    public FrameLayout topFrame;
    public FrameLayout animFrame;

    public ImageView micIcon;
    public ImageView speakerIcon;
    public ImageView profileImage;
    public TextView nameText;
    public LinearLayout infoLayout;
    public LinearLayout chargeLayout;
    public TextView timeText;
    public TextView chargeText;

    public ImageButton hangupButton;

    public Animation fadeInAnim;
    public Animation fadeOutAnim;

    public String callType;
    /**
     * Set when any remote audio stats arrive. PartnerCheckThread reads it 8 s after onResume and
     * ends the call if it is still false.
     */
    public boolean partnerConnected = false;

    public PartnerCheckThread partnerCheckThread;

    /**
     * On the socket's connection event, joins the chat room by emitting joinRoom with the user
     * name and room id. A JSON error only prints a stack trace.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG, "onConnect.call: 서버와 연결됨");
            JSONObject jsonObject = new JSONObject();
            try {
                Log.d(TAG, "onConnect.call: " + userName + roomId);
                jsonObject.put("username", userName);
                jsonObject.put("room", roomId);
                getSocket().emit("joinRoom", new Object[] { jsonObject });
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
    };

    public Emitter.Listener messageListener = objects -> onMessageReceived(objects);

    public final void onMessageReceived(Object[] data) {
        Log.d(TAG, "onMessageReceived.call 서버에게 메세지 받음 ");
        JSONObject jsonObject = (JSONObject) data[0];
        try {
            jsonObject.getString("username");
            jsonObject.getString("text");
            jsonObject.getString("time");
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }


    public Emitter.Listener disconnectListener = (Object[] args2) -> runOnUiThread(() -> onDisconnected(args2));

    /**
     * End type 4. Later end paths see quitCount above 0 and do nothing. Runs on the UI thread, with
     * the other end paths' quitCount checks.
     */
    private void onDisconnected(Object[] args2) {
        int i = getElapsedSeconds();
        Log.d(TAG, "CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount++;
            disconnectCall(4, i, quitCount);
        }
    }

    private void registerNetworkReceiver() {
        // Listens for the connectivity broadcast. onDestroy unregisters the receiver held in
        // networkReceiver.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new ConnectivityReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    /** agora 설정 시작 */
    public RtcEngine rtcEngine;

    /**
     * Agora engine callbacks. End events are posted to the UI thread before quitCount is touched,
     * while flag fields are written directly.
     */
    public IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {

        @Override
        public void onUserMuteAudio(int i, boolean b) {
            super.onUserMuteAudio(i, b);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {

            // Any remote audio stats count as the partner having joined, and this is the flag
            // PartnerCheckThread tests.
            super.onRemoteAudioStats(remoteAudioStats);
            //상대방 입장

            partnerConnected = true;
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // End type 11 when the remote user leaves. partnerDisconnected is set at once, before
            // the posted check runs.
            runOnUiThread(() -> checkUserOffline());

            partnerDisconnected = true;

        }

        private void checkUserOffline() {
            int i = getElapsedSeconds();

            Log.d(TAG, "CallCheck  onUserOffline quitCount: " + quitCount);
            if (quitCount == 0) {
                quitCount++;
                disconnectCall(11, i, quitCount);
            }
        }

        /**
         * 네트워크 연결이 끊기면 반응하는 곳
         */
        @Override
        public void onConnectionLost() {
            // End type 41. Posted to the UI thread like the offline check: disconnectCall leaves
            // the channel and destroys the engine, which must not happen inside this handler.
            runOnUiThread(() -> {
                int i = getElapsedSeconds();

                Log.e(TAG, "CallCheck  onConnectionLost quitCount: " + quitCount);
                if (quitCount == 0) {
                    quitCount++;
                    disconnectCall(41, i, quitCount);
                }
            });
            super.onConnectionLost();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {

            super.onConnectionStateChanged(state, reason);
            Log.e(TAG, "onConnectionStateChanged state : " + state);
            // Only the disconnected state changes anything, by setting partnerDisconnected. The
            // other states are just logged.
            if (state == Constants.CONNECTION_STATE_DISCONNECTED) {
                Log.e(TAG, "onConnectionStateChanged: The SDK is disconnected from Agora edge server. ");
                partnerDisconnected = true;
            } else if (state == Constants.CONNECTION_STATE_CONNECTING) {
                Log.e(TAG, "onConnectionStateChanged: The SDK is connecting to Agora edge server.\n ");
            } else if (state == Constants.CONNECTION_STATE_CONNECTED) {
                Log.e(TAG, "onConnectionStateChanged: The SDK joined a channel and is connected to Agora edge server.");
            } else if (state == Constants.CONNECTION_STATE_RECONNECTING) {
                Log.e(TAG, "onConnectionStateChanged: The SDK keeps rejoining the channel after being disconnected from a joined channel");
            } else if (state == Constants.CONNECTION_STATE_FAILED) {
                Log.e(TAG, "onConnectionSta/**/teChanged: The SDK fails to join the channel.\n");
            }
        }

        /**
         * 채널이 완전히 조인된 후에 발생함
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // The channel is fully joined at this point, so the opener requests voiceCallOk and
            // the other side requests voiceCallStart.
            if (liveOpener) {
                showCallInfo();
            } else
                showLiveInfo();
        }
    };

    /**
     * Created with the activity. onPause cancels it and sets it to null, so startLiveTimer after a
     * pause schedules nothing.
     */
    public Timer liveTimer = new Timer();
    public boolean timerStarted = false;
    public boolean partnerDisconnected;

    public void startLiveTimer() {
        // Set even when liveTimer is null and no task gets scheduled.
        timerStarted = true;

        Log.d(TAG, "startLiveTimer: " + maxSeconds);
        if (liveTimer != null) {
            // The first tick comes after 1 s and then every second. Each tick reads elapsedSeconds
            // as the seconds already counted and increments it at the end.
            liveTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // Only the first tick hides the loading view.
                        if (first) {
                            hideLoading();
                            first = false;
                        }
                        if (infoLayout.getVisibility() == View.GONE) infoLayout.setVisibility(View.VISIBLE);
                        if (getCallType().equals(getString(StringIds.gender_earner))) {
                            // For cash calls, charging is flagged from 10 s on and the amount is
                            // voiceCashPerSecond per elapsed second. The shown amount is refreshed
                            // at 11 s and then at 15, 20, 25 and so on.
                            if (elapsedSeconds >= 10) app.chargeStarted = true;
                            // For example, at 20 s with voiceCashPerSecond 3, chargeAmount is 60,
                            // and because 20 % 5 == 0 the text shows 60.
                            chargeAmount = elapsedSeconds * app.getUserInfo().voiceCashPerSecond;
                            chargeLayout.setVisibility(View.VISIBLE);
                            if (elapsedSeconds == 11 || ((elapsedSeconds >= 11) && (elapsedSeconds % 5 == 0))) {
                                String chargeString = AppUtils.formatNumberWithCommas(chargeAmount);
                                chargeText.setText(chargeString);
                            }
                        } else {
                            // Payer calls end with type 2 on the tick where elapsedSeconds equals
                            // maxSeconds. With maxSeconds 60, that is the 61st tick, about 61 s
                            // after the timer starts, reporting 60 s. A maxSeconds of 0 never ends
                            // the call here.
                            if ((maxSeconds != 0)
                                && maxSeconds == elapsedSeconds
                            ) {
                                if (quitCount == 0) {
                                    quitCount++;
                                    disconnectCall(2, elapsedSeconds, quitCount);
                                }
                            }
                        }
                        // The time text and the increment still run on the ending tick, after
                        // disconnectCall has called finish.
                        timeText.setText("통화 시간 " + AppUtils.formatDuration(elapsedSeconds));
                        elapsedSeconds++;
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Set to 60 on every onResume. Only a signed-in payer's (free) call replaces it,
     * through loadMaxDuration.
     */
    public int maxSeconds;

    /**
     * 8초 후 상대방 입장 여부 확인
     */
    public class PartnerCheckThread extends Thread {
        @Override
        public void run() {
            try {
                // The 8 s are counted from onResume. An interrupt from onPause lands in the catch,
                // so no timeout end fires.
                Thread.sleep(8000);
                Log.d(TAG, "run:CHECK isPartnerConnected " + isPartnerConnected());

                if (!isPartnerConnected()) {
                    //8초동안 상대가 안들어왔을 경우 종료 처리
                    Log.e(TAG, "run: 상대 안들어옴");

                    // Posted to the UI thread, where the other end paths check quitCount.
                    runOnUiThread(() -> onPartnerTimeout());
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the live timer raises it, by one per tick. Every end path reports it as useSeconds, so
     * it stays 0 if the timer never started.
     */
    public int elapsedSeconds;

    /**
     * Counts whole minutes at 360 points each, with 60 s per minute, and fewer than 360 points
     * gives 10 s. So 1000 points gives 2 minutes, or 120 s, and 300 points gives 10 s. With no
     * signed-in user, maxSeconds keeps its prior value.
     */
    private void loadMaxDuration() {
        if (app.getUserInfo().userNo > 0) {
            int value = app.getUserInfo().userPoint;
            int seconds = 0;
            int minutes = value / 360;
            if (minutes == 0) seconds = 10;
            else seconds = minutes * 60;
            maxSeconds = seconds;
        }
    }

    /**
     * 소켓 클라이언트 초기화 및 서버 연결 이벤트 핸들러 등록
     */
    public Socket socket;

    private void connectSocket() {
        try {
            // A new socket is made on each onResume. A malformed URL throws URISyntaxException,
            // which is only logged, and socket keeps its prior value.
            socket = IO.socket(app.devServerUrl);

            // 소켓 이벤트 핸들러 설정
            socket.on("connection", connectListener);
            socket.on("message", messageListener);
            socket.on("disconnected", disconnectListener);

            // 소켓 연결 시작
            socket.connect();
        } catch (URISyntaxException e) {
            Log.d(TAG, "initSocketCient: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void joinChannel() {
        ChannelMediaOptions channelMediaOption = new ChannelMediaOptions();

        // Communication profile with the broadcaster role, so this client both sends and receives
        // audio.
        channelMediaOption.channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
        channelMediaOption.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;

        // No token and uid 0, which lets Agora assign the user id. The channel name is the room
        // id.
        rtcEngine.joinChannel(null, roomId, 0, channelMediaOption);
    }

    public final void showFinishMessage(int type) {
        // Only end types 4, 11, 42 and 2 show a centred toast; types 1, 3, 32 and 41 show none.
        // The application context is used because the activity is finishing.
        if (type == 4) {
            AppUtils.showCenteredToast(
                getApplicationContext(),
                getString(StringIds.session_lost_partner_msg)
            );
        } else if (type == 11) {
            AppUtils.showCenteredToast(
                getApplicationContext(),
                getString(StringIds.finish_by_partner_msg)
            );
        } else if (type == 42) {
            AppUtils.showCenteredToast(
                getApplicationContext(),
                getString(StringIds.finish_by_send_message_fail)
            );
        } else if (type == 2) {
            AppUtils.showCenteredToast(
                getApplicationContext(),
                getString(StringIds.finish_by_duration_msg)
            );
        }
    }


    /**
     * 캐시 차감 처리
     */
    public int chargeAmount = 0;
    public boolean first = true;

    public final void requestStartCharge() {
        // Sends voiceCallOk with the room id and app.liveReqUserNo. PaymentListener shows a toast
        // on error and nothing on success.
        app.getChatClient().voiceCallOk(
            VoiceCallActivity.this,
            roomId,
            app.liveReqUserNo,
            new PaymentListener(this)
        );
    }

    public final void startLiveStream() {
        // Sends voiceCallStart for the room. LiveStartListener starts the live timer on success
        // and closes the screen on error.
        app.getChatClient().voiceCallStart(
            VoiceCallActivity.this,
            roomId,
            new LiveStartListener(this));
    }

    /**
     * End type 42. PartnerCheckThread runs this on the UI thread when no remote audio has arrived
     * within 8 s.
     */
    public void onPartnerTimeout() {
        int i = getElapsedSeconds();
        if (quitCount == 0) {
            quitCount++;
            disconnectCall(42, i, quitCount);
        }
    }

    public final void setupWindowFlags() {
        final Window window = getWindow();
        // FLAG_SECURE blocks screenshots and display on non-secure screens. The lock-screen and
        // turn-on flags let the call show over a locked device.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is why onCreate calls this
        // method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
    }

    public final void showCallInfo() {
        // Called from the engine's join callback, so the server request is posted to the UI
        // thread.
        runOnUiThread(this::requestStartCharge);
    }

    public final void showLiveInfo() {
        runOnUiThread(this::startLiveStream);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_mic_ff) {
            // micOn true means audio is being sent. A click then shows the mute icon, mutes the
            // local stream with the old value, and flips the flag.
            if (micOn) micIcon.setImageResource(DrawableRes.ic_mute);
            else micIcon.setImageResource(DrawableRes.mic_ic_on);

            rtcEngine.muteLocalAudioStream(micOn);

            micOn = !micOn;

        } else if (id == ViewIds.speaker_ff) {
            if (speakerOn) speakerIcon.setImageResource(DrawableRes.ic_speaker_off);
            else speakerIcon.setImageResource(DrawableRes.ic_speaker_on);
            Log.d(TAG, "onClick: " + speakerOn);
            // Passes the value after the flip below, as the icon shows it.
            rtcEngine.setEnableSpeakerphone(!speakerOn);

            speakerOn = !speakerOn;
        } else if (id == ViewIds.hangUpBtn) {
            // End type 1, reporting the seconds counted so far.
            if (quitCount == 0) {
                quitCount++;
                disconnectCall(1, elapsedSeconds, quitCount);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        setContentView(LayoutIds.activity_call);
        // finish() does not stop onCreate, so the views, the base setup and the back callback are
        // still set up when the room id is missing.
        readIntent();
        initViews();

        // Publishes this screen on the app object.
        app.voiceCallActivity = this;

        partnerDisconnected = false;

        initBase();

        // Two back presses within 2 s end the call with type 32. A single press only shows a hint
        // toast.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPressCount += 1;
                long now = System.currentTimeMillis();
                if (backPressCount == 1) {
                    backPressTime = System.currentTimeMillis();
                    AppUtils.showToast(VoiceCallActivity.this, getString(StringIds.onetime_backkey_msg));
                    // A throwaway thread waits 2 s and resets the count, so a press after that
                    // starts over at 1.
                    new Thread(() -> {
                        resetBackPressCount();
                    }).start();
                } else if (backPressCount == 2) {
                    // Measured from the first press. A third or later press before the reset does
                    // nothing.
                    if (now - backPressTime <= 2000) {
                        int i = getElapsedSeconds();
                        if (quitCount == 0) {
                            quitCount++;
                            disconnectCall(32, i, quitCount);
                        }
                    }
                }
            }

            public final void resetBackPressCount() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                backPressCount = 0;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Pairs with addObserver in onStart.
        NetworkMonitor.getInstance().deleteObserver(this);
        // onPause cancels the timer, but a screen finished in onCreate (no room id) never pauses.
        if (liveTimer != null) {
            liveTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen ends the call as type 3, unless another end path already ran. The
        // finish() in disconnectCall also passes through here, and quitCount 1 then skips this
        // end.
        int i = getElapsedSeconds();
        if (quitCount == 0) {
            quitCount++;
            disconnectCall(3, i, quitCount);
        }
        // Interrupts the 8 s check while it is still sleeping or running, so it cannot end a call
        // that is already closing.
        if (partnerCheckThread.getState() == Thread.State.RUNNABLE ||
            partnerCheckThread.getState() == Thread.State.TIMED_WAITING
        ) {
            Log.d(TAG, "onPause: 방 상태 확인 스레드 멈춤");
            partnerCheckThread.interrupt();
        }
        // Flags the app as not in a call; onResume clears the flag.
        app.isCallIdle = true;
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadProfile sets callType, which the payer check below reads, so it must run first.
        loadProfile();
        connectSocket();
        registerNetworkReceiver();
        app.isCallIdle = false;
        maxSeconds = 60;

        if (callType.equals(getString(StringIds.gender_payer))) {
            loadMaxDuration();
        }

        // A fresh thread on each resume, since a Thread cannot be started twice. It is a daemon,
        // so it never keeps the process alive.
        partnerCheckThread = new PartnerCheckThread();
        partnerCheckThread.setDaemon(true);
        partnerCheckThread.start();

    }


    @Override
    public void onStart() {
        super.onStart();
        NetworkMonitor.getInstance().addObserver(this);

        // The engine must exist before joinChannel uses it. onJoinChannelSuccess then sends the
        // server requests.
        initRtcEngine();

        joinChannel();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The socket stays null until onResume connects it.
        if(socket != null) socket.disconnect();

    }

    public void exitWithMessage() {
        AppUtils.showToast(
            getApplicationContext(),
            getString(StringIds.no_user_data_msg)
        );
        finish();
    }

    /**
     * 통화 종료 처리 : 종료 타입과 사용 시간을 서버에 보내고 화면을 닫음
     *
     * @param finishType 종료 타입 (1) 종료 버튼 (2) 최대 통화 시간 도달 (3) onPause (4) 소켓 연결 끊김
     *                   (11) 상대방 나감 (32) 뒤로가기 두 번 (41) 네트워크 끊김 (42) 8초간 상대방 안들어옴
     * @param useSeconds 사용한 통화 시간(초)
     * @param count      종료 요청 횟수, 1보다 크면 무시
     */
    public void disconnectCall(int finishType, int useSeconds, int count) {
        Log.d(TAG, "disconnect: quitCount  " + count);
        Log.d(TAG, "disconnect: finish_type  " + finishType);
        Log.d(TAG, "disconnect: use_seconds  " + useSeconds);

        // Callers raise quitCount from 0 before calling, so count is 1 for the first end.
        if (count > 1) {
            return;
        }

        // Every end path calls this on the UI thread, so these posts run at once.
        runOnUiThread(() -> reportCallEnd(useSeconds, finishType));
        runOnUiThread(() -> showFinishMessage(finishType));

        if (rtcEngine != null) {
            // Leaves the channel first and then destroys the engine instance.
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

        // finish() leads to onPause, whose end check sees quitCount 1 and does nothing.
        finish();
    }

    /**
     * 리소스 아이디 읽기 및 클래스 레벨 변수에 할당
     */
    public final void initViews() {

        topFrame = findViewById(ViewIds.top_layout);
        animFrame = findViewById(ViewIds.live_frame);
        fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // Both fades act on animFrame through ViewAnimationListener, using the app's fade modes.
        fadeInAnim.setAnimationListener(new ViewAnimationListener(animFrame, app.fadeInMode));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(animFrame, app.fadeOutMode));

        profileImage = findViewById(ViewIds.user_image_ff);
        nameText = findViewById(ViewIds.user_name_ff);

        infoLayout = findViewById(ViewIds.call_info_layout);
        chargeLayout = findViewById(ViewIds.charge_layout);
        timeText = findViewById(ViewIds.call_text);
        chargeText = findViewById(ViewIds.charge_text);

        micIcon = findViewById(ViewIds.btn_mic_ff);
        speakerIcon = findViewById(ViewIds.speaker_ff);
        hangupButton = findViewById(ViewIds.hangUpBtn);

        // All three controls route to onClick, which branches on the view id.
        hangupButton.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
    }


    public final void loadProfile() {
        callType = getString(StringIds.gender_payer);
        if (app.getUserInfo().userNo > 0) {
            // Defaults to the free (payer) type. With a signed-in user, the user's gender (payer or
            // earner) is used instead.
            callType = app.getUserInfo().userGender;
        }
        UserInfo uI = app.getUserInfo();
        userName = uI.userNickName;
        userGender = uI.userGender;
        pictureJson = uI.userImgs;
        try {
            // Falls back to a random thumbnail when the picture JSON is empty, is "[]", or equals
            // app.noneName. Malformed JSON throws before setText, so the name is left
            // unset.
            if (TextUtils.isEmpty(pictureJson) || pictureJson.equals("[]") || app.noneName.equals(pictureJson)) {
                String randomURL = AppUtils.buildRandomThumbUrl(
                    this,
                    app.getUserInfo().userNo,
                    userGender,
                    "basic_profile_thumnail"
                );

                Glide.with(this)
                    .load(randomURL)
                    .centerCrop()
                    .into(profileImage);
            } else {
                JSONArray img = new JSONArray(pictureJson);
                // Loads the URL found under the ori key of the picture array.
                String ori = AppUtils.findImageUrl(img, "ori");
                Glide.with(this)
                    .load(ori)
                    .centerCrop()
                    .into(profileImage);
            }

            nameText.setText(userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 옵저버 알림을 받으면 액티비티 종료
     */
    @Override
    public void update(Observable o, Object arg) {
        // Any NetworkMonitor notification closes the screen. This activity is added as an observer
        // in onStart.
        finish();
    }

    /**
     * 인텐트에서 방 번호와 라이브 개설자 여부를 읽어들임, 방 번호가 없으면 종료
     */
    public final void readIntent() {

        Intent intent = getIntent();
        // ROOM_ID names both the Agora channel and the chat room.
        roomId = intent.getStringExtra("ROOM_ID");

        liveOpener = intent.getBooleanExtra("LIVE_OPENNER", false);
        if (roomId == null || roomId.length() == 0) {
            finish();
        }
    }

    /**
     * RTC 엔진 초기화
     */

    public final void initRtcEngine() {

        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = getString(StringIds.agora_app_id);
            config.mEventHandler = rtcHandler;

            // Any failure while creating the engine is rethrown unchecked with its stack trace,
            // which crashes the screen.
            rtcEngine = RtcEngine.create(config);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 통화 종료를 서버에 보고
     */

    public final void reportCallEnd(int useSeconds, int finishType) {
        // Sends finishVoiceCall with the room, the seconds and the end type. ReportCallListener
        // then saves the returned point or cash.
        app.getChatClient().finishVoiceCall(
            VoiceCallActivity.this,
            roomId,
            useSeconds,
            finishType,
            new ReportCallListener(this)
        );
    }


    /**
     * 프로퍼티 접근 편의를 위한 간이 getter 메숟
     */
    private boolean isPartnerConnected() {
        return partnerConnected;
    }

    private Socket getSocket() {
        return socket;
    }

    /**
     * Read by every end path as the seconds to report.
     */
    public final int getElapsedSeconds() {
        return elapsedSeconds;
    }

    private String getCallType() {
        return callType;
    }
}
