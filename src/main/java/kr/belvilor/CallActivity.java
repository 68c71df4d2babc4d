/*
 * Runs a one-to-one video call for the room id passed in the intent, with the Agora RtcEngine
 * carrying audio and video and a Socket.IO connection used to join the room and exchange
 * emoticons. onCreate connects the socket and joins the channel named by roomId.
 * onJoinChannelSuccess then starts the per-second call timer, a five-second no-video watchdog and
 * a server request: callOk for the live opener, callStart otherwise. The end paths are buttons,
 * back presses, the time limit, the peer going offline, a lost connection, a socket drop and
 * pausing. Each checks quitCount is 0 and raises it before calling disconnect, so only the first
 * cause reports its finish type. disconnect then leaves the channel, destroys the engine, closes
 * the socket and finishes. Engine and socket handlers that touch views post that work with
 * runOnUiThread.
 */
package kr.belvilor;

import app.anim.ViewAnimationListener;
import app.network.ConnectivityReceiver;
import app.network.NetworkMonitor;
import app.resources2.BaseActivity;
import app.resources2.R;
import app.ui.AvatarPickerFragment;
import app.util.ApiClient;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class CallActivity extends BaseActivity implements Observer, View.OnClickListener {

    /**
     * backPressCount counts back presses inside the current two-second window. quitCount stays 0
     * until an end path claims the call; each end path raises it to 1 before calling disconnect,
     * so later causes are ignored.
     */
    public int backPressCount, quitCount = 0;
    public long lastBackPressTime;



    public FrameLayout localVideoContainer, remoteVideoContainer;
    public SurfaceView localSurface;
    public SurfaceView remoteSurface;
    public RtcEngine rtcEngine;
    public String roomId, userName;
    /**
     * Set from the intent's LIVE_OPENNER extra. After joining, it picks callOk (requestRoomStatus)
     * over callStart (requestServerAccess).
     */
    public boolean isLiveOpener;
    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public Handler handler = new Handler();
    public ImageHideThread emoticonThread;
    public ImageView emoticonImage;
    public ConnectTimeoutThread connectTimeoutThread;
    public TypedArray emoticonResources;
    public Context appContext;
    public boolean disconnected;
    /**
     * Set by onRemoteVideoStats. ConnectTimeoutThread reads it five seconds after joining to
     * decide whether the peer answered.
     */
    public  boolean remoteVideoReceived;//상대가 받았다.

    //view
    public TextView nameText;
    public TextView timerText;
    public TextView messageText; // 메세지 텍스트
    public ImageButton rejectButton;
    public ImageButton switchCameraButton; // 카메라 돌리기
    public ImageButton muteButton,  inviteButton;
    public ImageButton emoticonButton, shareButton;
    public LinearLayout messageBubble;
    public LinearLayout sidePanel, bottomBar;
    public ImageView statusIcon;
    public ImageView cameraToggleIcon;
    public RelativeLayout overlayLayout;
    public boolean muted = false, endRequested = false, cameraOn = true;
    /**
     * endedByUser silences the socket-disconnect toast. finishing becomes true once the call timer
     * starts and stops finishIfIdle from closing the screen.
     */
    public boolean endedByUser = false, finishing = false;
    /**
     * Ticks once per second after the channel is joined. onPause cancels it and sets the field to
     * null, because a cancelled Timer cannot be scheduled again and startCallTimer skips a null
     * timer.
     */
    public Timer timer = new Timer();
    /**
     * Seconds shown in timerText and reported to the server as the used time; advanced once per
     * tick.
     */
    public int elapsedSeconds;
    public int callType;
    /**
     * Call length limit in seconds for a logged-in male user. onResume sets it to 60 and
     * updateCallDuration may replace that; 0 disables the limit check.
     */
    public int callSeconds;
    public int pendingCount = 0;
    public Animation fadeInAnim, fadeOutAnim;
    public Socket socket;
    public boolean showInvite = true;
    /**
     * pointPerSecond times 60, computed once in onCreate; updateCallDuration divides userPoint by
     * it to get whole minutes of call time.
     */
    public int totalCallSeconds;
    public int callLimitMinutes;
    /**
     * Starts true, so the first onJoinChannelSuccess starts the timer and clears the flag. onStart
     * starts the timer only while the flag is false and then sets it back, so each start happens
     * in just one of the two places.
     */
    public boolean channelJoined = true;
    public String userDisplayName;
    /**
     * Delay after onStart before finishIfIdle closes a screen whose call timer never started.
     */
    public int timeoutMillis = 30000;
    /**
     * On socket connect, emits joinRoom with username and room so the server places this user in
     * the room.
     */
    public Emitter.Listener connectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "onConnect.call: 서버와 연결됨");
            JSONObject jsonObject = new JSONObject();
            Object[] jsonData = new Object[]{jsonObject};
            try {
                Log.d(TAG, "onConnect.call: "+userName+roomId);
                jsonObject.put("username", userName);
                jsonObject.put("room", roomId);
                socket.emit("joinRoom", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };//끝

    /**
     * Parsing runs on the socket's thread; only the emoticon display is posted to the UI thread.
     */
    public Emitter.Listener onMessageReceiver = args -> onSocketMessage(args); // 서버에게 메세지 받음
    public Emitter.Listener disconnectedListener = args -> runOnUiThread(() -> onSocketDisconnected(args));// 연결이 끊김

    public Handler hideHandler;
    /**
     * Posted by showStatus to fade the message bubble out two seconds after it appears.
     */
    public Runnable hideBubbleTask = new Runnable() {
        public void run() {
            messageBubble.startAnimation(fadeOutAnim);
        }
    };

    /**
     * Handlers here that touch views or end the call post that work through runOnUiThread.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {// 아고라 sdk

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d(TAG, "onJoinChannelSuccess: ");
            // A new watchdog starts on each join; as a daemon thread it does not keep the process
            // alive.
            connectTimeoutThread = new ConnectTimeoutThread(); //아고라 sdk 타이머 .TimeOut
            connectTimeoutThread.setDaemon(true);
            connectTimeoutThread.start();
            if(channelJoined) {
                startCallTimer();
                channelJoined = false;
            }
            // The live opener confirms the room with callOk. The other side asks the server to
            // start the call, and that request is made directly on this callback thread.
            if (isLiveOpener) postRoomStatusRequest();
            else requestServerAccess();
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {//연결 끊김
            // uid and reason are not checked, so any remote user leaving ends the call with type
            // 11. The quitCount test runs on the UI thread like the other end paths.
            runOnUiThread(() -> checkUserOffline());
            disconnected = true;
        }

        private void checkUserOffline() {
            Log.d(TAG, "CallCheck  onUserOffline quitCount: "+quitCount);
            if (quitCount == 0) {
                quitCount++;
                disconnect(11, elapsedSeconds);
            }

        }

        //agora 첫 번째 원격 스트림 디코딩 콜백입니다.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: ");
                    // Runs once per decoded remote stream. A new SurfaceView goes into
                    // remoteVideoContainer and is bound to the sender's uid, which is also stored
                    // as the view's tag.
                    remoteSurface = new SurfaceView(getBaseContext());
                    remoteVideoContainer.addView(remoteSurface);
                    rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    remoteSurface.setTag(uid);
                }
            });
        }

        @Override
        public void onUserJoined(int uid,int elapsed) {
            super.onUserJoined(uid,elapsed);
        }

        @Override
        public void onConnectionLost() {
            // Checked on the UI thread like the offline check, so disconnect leaves and destroys
            // the engine outside this handler.
            runOnUiThread(() -> {
                if (quitCount == 0) {
                    quitCount++;
                    disconnect(41, elapsedSeconds);
                }
            });
            super.onConnectionLost();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // Only the DISCONNECTED case changes state here; the other cases just log.
            switch (state) {
                case Constants.CONNECTION_STATE_DISCONNECTED:

                    Log.d(TAG, "onConnectionStateChanged: The SDK is disconnected from Agora edge server. ");
                    disconnected = true;
                    break;

                case Constants.CONNECTION_STATE_CONNECTING:
                    Log.d(TAG, "onConnectionStateChanged: The SDK is connecting to Agora edge server.\n ");
                    break;
                case Constants.CONNECTION_STATE_CONNECTED:

                    Log.d(TAG, "onConnectionStateChanged: The SDK joined a channel and is connected to Agora edge server.");
                    break;
                case Constants.CONNECTION_STATE_FAILED:
                    Log.d(TAG, "onConnectionSta/**/teChanged: The SDK fails to join the channel.\n");
                    break;
            }

        }


        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            // Any stats report counts as the peer's video arriving, which makes
            // ConnectTimeoutThread skip the no-response ending.
            remoteVideoReceived = true;
        }

    };



    /**
     * Marks the call connected, so finishIfIdle keeps the screen, and ticks the call time every
     * second. A male user's call ends with type 2 when elapsedSeconds reaches callSeconds.
     */
    public void startCallTimer() {
        finishing = true;
        if (timer != null) {
            // No initial delay and a 1000 ms period, so the first tick displays elapsedSeconds 0
            // and then advances it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // The limit is checked before the increment. With callSeconds 60, the 61st
                        // tick, 60 seconds after the first, sees elapsedSeconds 60 and ends the
                        // call with type 2.
                        if (callSeconds != 0 && callSeconds == elapsedSeconds && app.getUserInfo().userNo > 0
                                && app.getUserInfo().userGender.equals(getString(R.string.gender_male)) && quitCount == 0) {
                            quitCount++;
                            disconnect(2, elapsedSeconds);
                        }
                        timerText.setText(AppUtils.formatDuration(elapsedSeconds));
                        elapsedSeconds++;
                    });
                }
            }, 0, 1000);
        }
    }

    //방 요청
    private void postRoomStatusRequest() {
        // Called from the engine callback thread; the callOk request itself is made on the UI
        // thread.
        runOnUiThread(this::requestRoomStatus);
    }

    public final void requestRoomStatus() {
        app.getChatClient().callOk(this, roomId, app.liveReqUserNo, new CallOkCallback(this));
    }

    //내 화면과 상대 화면 바꾸기
    private void swapVideoViews(View view) {
        // A tap acts only when getConnectionState returns 3 and both containers already hold a
        // surface. Before the remote surface exists, the tap does nothing.
        int state = rtcEngine.getConnectionState();
        if(3 == state) {
            View localView = localVideoContainer.getChildAt(0);
            View remoteView = remoteVideoContainer.getChildAt(0);
            if (localView == null || remoteView == null) {
                return; // 상대 화면이 아직 없다
            }
            ((SurfaceView) localView).setZOrderMediaOverlay(false);
            ((SurfaceView) remoteView).setZOrderMediaOverlay(true);
            if (remoteVideoContainer != null && localVideoContainer != null) {
                remoteVideoContainer.removeAllViews();
                localVideoContainer.removeAllViews();
                remoteVideoContainer.addView(localView);
                localVideoContainer.addView(remoteView);
            }
        }

    }

    /**
     * Ends the call with type 42 when no remote video stats have arrived five seconds after
     * joining. An interrupt during the sleep skips the check.
     */
    public class ConnectTimeoutThread extends Thread {
        @Override
        public void run() {
            try {
                Log.d(TAG, "run:5초 쉼 스레드 시작 ");
                Thread.sleep(5000);
                if (!remoteVideoReceived) {
                    Log.d(TAG, "run: 상대 안들어옴");
                    runOnUiThread(() -> onRemoteNotResponding());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "run: 스레드 종료할 예정");
        }
    }//끝


    /**
     * Runs on the UI thread and does nothing if another cause has already ended the call.
     */
    public void onRemoteNotResponding() {
        if (quitCount == 0) {
            quitCount++;
            disconnect(42, elapsedSeconds);// 상대방 응답 없음
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalCallSeconds = app.getUserInfo().pointPerSecond * 60;
        // Other code reaches this screen through app.callActivity; onDestroy clears it only if it
        // still points here.
        app.callActivity = this;
        disconnected = false;
        remoteVideoReceived = false;
        appContext = getApplicationContext();
        // FLAG_SECURE keeps the call out of screenshots and non-secure displays. The later flags
        // wake the screen, show it over the lock screen, go full screen and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is why the window setup
        // precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call_main);
        initBase();
        bindViews();
        callType = 3;
        String token = app.getUserInfo().userAuthToken;
        Intent intent = getIntent();
        roomId = intent.getStringExtra("ROOM_ID");//방번호
        isLiveOpener = intent.getBooleanExtra("LIVE_OPENNER", false);
        // Without a room id there is nothing to join, so the screen closes before the socket or
        // the engine is created.
        if (roomId == null || roomId.length() == 0) {
            finish();
            return;
        }

        // The socket's joinRoom sends userName. Guests and users without a nickname join as
        // "empty".
        if (app.getUserInfo().userNo > 0) {
            userName = app.getUserInfo().userNickName;
            userDisplayName = app.getUserInfo().userNickName;
            if (TextUtils.isEmpty(userName)) userName = "empty";
        } else {
            userName = "empty";
        }

        // The socket connects before the engine joins, and both use roomId.
        initSocketClient(); // 소켓 클라이언트 초기화
        try {
            this.rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);//agora sdk init
            rtcEngine.enableVideo(); // 비디오
            // Video is encoded at 1280x720 and 30 fps with the orientation fixed to portrait.
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));//화질 설정
            localSurface = new SurfaceView(getBaseContext());
            // The local surface is the media overlay so it draws above the remote surface added
            // later in onFirstRemoteVideoDecoded.
            localSurface.setZOrderMediaOverlay(true);//맨위 올리기
            localVideoContainer.addView(localSurface);// 보여주기
            rtcEngine.setupLocalVideo(new VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            // Joins the channel named by roomId with a null token; success arrives in
            // onJoinChannelSuccess.
            rtcEngine.joinChannel(null, roomId, "", 0);//roomid 방 들어가기

        } catch (Exception e) {
            AppUtils.ignore(TAG, Log.getStackTraceString(e));
            // An engine that cannot start is fatal. The stack trace is passed to AppUtils.ignore
            // and then rethrown as a RuntimeException.
            throw new RuntimeException("AGORA sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        //localVideoContainer 뷰 바꾸기
        localVideoContainer.setOnClickListener(view-> swapVideoViews(view));
    }

    /**
     * The three handlers are registered before connect, so no early event is missed. A malformed
     * devServerUrl is only logged and leaves socket null, which disconnect checks.
     */
    public final void initSocketClient() {
        try {
            this.socket = IO.socket(app.devServerUrl);//url 설정
            socket.on("connection", this.connectedListener);
            socket.on("message", this.onMessageReceiver);//서버한테 메세지 받음
            socket.on("disconnected", this.disconnectedListener);//연결 끊김
            socket.connect();//서버 소켓 연결
        } catch (URISyntaxException e) {
            Log.d(TAG, "initSocketCient: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView. All six buttons, the camera icon and the overlay share this
     * activity's onClick.
     */
    public final void bindViews() {
        localVideoContainer = (FrameLayout) findViewById(R.id.localVideoContainer);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.remoteVideoContainer);
        nameText = (TextView) findViewById(R.id.nameText);
        timerText = (TextView) findViewById(R.id.timerText);
        messageText = (TextView) findViewById(R.id.messageText);
        rejectButton = (ImageButton) findViewById(R.id.btn_reject);
        switchCameraButton = (ImageButton) findViewById(R.id.btn_switch_camera);//카메라 스위치
        muteButton = (ImageButton) findViewById(R.id.btn_mute);//마이크 음소거
        inviteButton = (ImageButton) findViewById(R.id.btn_invite);
        emoticonButton = (ImageButton) findViewById(R.id.btn_emoticon);
        messageBubble = (LinearLayout) findViewById(R.id.messageBubble);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        cameraToggleIcon = (ImageView) findViewById(R.id.cameraToggleIcon);
        sidePanel = (LinearLayout) findViewById(R.id.sidebarPanel);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlayLayout);
        emoticonImage = (ImageView) findViewById(R.id.emoticonImage);
        // appContext is set in onCreate before bindViews runs, and loadAnimation uses it here.
        this.fadeInAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_in);//애니메이션
        this.fadeOutAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_out);
        fadeInAnim.setAnimationListener(new ViewAnimationListener(messageBubble, app.fadeInMode));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(messageBubble, app.fadeOutMode));
        overlayLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        cameraToggleIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().deleteObserver(this);
        // onPause cancels the timer, but an activity finished in onCreate (no room id) never
        // pauses.
        if (timer != null) {
            timer.cancel();
        }
        // A live-call intent or a LIVEFAIL push no longer takes this screen for a running call.
        if (app.callActivity == this) {
            app.callActivity = null;
        }
    }

    @Override
    public void onPause() {
        // Pairs with registerConnectivityReceiver in onResume.
        if(connectivityReceiver != null) unregisterReceiver(connectivityReceiver);
        // Leaving the foreground ends the call with type 3 unless another cause already ended it.
        if(quitCount == 0) {
            quitCount++;
            disconnect(3, this.elapsedSeconds);
        }
        app.isCallIdle = true;
        Timer timer = this.timer;
        if(timer != null) {
            timer.cancel();
            this.timer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver();
        app.isCallIdle = false;
        // The limit resets to 60 seconds on every resume. A logged-in male user then gets it from
        // his points, and other logged-in users see the camera toggle instead.
        callSeconds = 60;
        if(app.getUserInfo().userNo > 0) {
            if(app.getUserInfo().userGender.equals(getString(R.string.gender_male))) {
                updateCallDuration();
            }
            else {
                cameraToggleIcon.setVisibility(View.VISIBLE);
            }
        }
        // Created but not started, so showEmoticon finds it in state NEW and does not interrupt
        // it.
        emoticonThread = new ImageHideThread();
        emoticonResources = getResources().obtainTypedArray(R.array.emoticon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the call timer has not started 30 seconds after this start, finishIfIdle closes the
        // screen.
        new Handler().postDelayed(()-> finishIfIdle(), timeoutMillis);
        NetworkMonitor.getInstance().addObserver(this);
        if(!this.channelJoined) {
            startCallTimer();
            this.channelJoined = true;
        }
    }

    /**
     * finishing is set only by startCallTimer, so only a screen whose channel join never succeeded
     * is closed. The finish() then runs onPause, which reports type 3 if nothing else ended the
     * call.
     */
    private void finishIfIdle() {
        if(!finishing) {
            if(appContext != null) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open emoticon picker is closed first, and that press is not counted.
        if(app.isFragmentShown(this, app.sendImoticonTag)) {
            app.popFragmentTo(this, app.sendImoticonTag, R.anim.hide_enter, R.anim.hide_exit);
            return;
        }

        // Two presses within 2000 ms end the call with type 32. For example, presses at 0 ms and
        // 1500 ms end it, while a second press at 2500 ms finds the count reset and opens a new
        // window. A third press inside one window does nothing.
        backPressCount++;
        long backPressTime = System.currentTimeMillis();
        if(this.backPressCount == 1) { //2초 이내로 뒤로가기 2번 누르면 통화 끝
            lastBackPressTime = System.currentTimeMillis();
            AppUtils.showToast(this, getString(R.string.reject_twice_times));
            new Thread(this::resetBackPressCount).start();
        }
        else if(this.backPressCount == 2 && backPressTime - lastBackPressTime <= 2000L) {
            if (quitCount == 0) {
                quitCount++;
                disconnect(32, elapsedSeconds);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Calls bookMarkUser for app.liveReqUserNo and leaves the call running.
        if(id == R.id.btn_reject) {
            app.getChatClient().bookMarkUser(this, app.liveReqUserNo);
            return;
        }

        //좋아요
        if(id == R.id.btn_invite) {
            app.getChatClient().likeUser(this, app.liveReqUserNo);
            return;
        }
        //카메라 스위치
        if(id == R.id.btn_switch_camera) {
            // Goes through app.callActivity, which onCreate set to this activity.
            app.callActivity.rtcEngine.switchCamera(); // 카메라 스위치
            return;
        }
        //마이크 음소거
        if(id == R.id.btn_mute) {
            // Flips the mute state, stops or resumes sending local audio, and swaps the icon to
            // match.
            muted = !muted;
            app.callActivity.rtcEngine.muteLocalAudioStream(muted);
            if (!muted) {
                muteButton.setImageResource(R.drawable.btn_dial_speaker);
            } else {
                muteButton.setImageResource(R.drawable.btn_dial_speaker_off);
            }
            return;
        }

        if(id == R.id.btn_emoticon) {
            // This button ends the call with type 1 and marks it as ended by the user.
            this.callType = 1;
            if(quitCount == 0) { //전화 종료
                quitCount++;
                this.endedByUser = true;
                disconnect(1, this.elapsedSeconds);
            }
            return;
        }
        //캠 안보이기
        if(id == R.id.cameraToggleIcon) {
            // Only hides or shows localVideoContainer through toggleLocalVideo; nothing is sent to
            // the engine.
            if(app.callActivity != null) {
                if(this.cameraOn) {
                    cameraToggleIcon.setImageResource(R.drawable.ic_mic_off);
                }
                else {
                    cameraToggleIcon.setImageResource(R.drawable.ic_on_mic);
                }
                this.cameraOn = !this.cameraOn;//캠 껐다 키기
                app.callActivity.toggleLocalVideo();
            }
            return;
        }

        if(id == R.id.btn_share) {
            if(app.isFragmentShown(this, app.sendImoticonTag)) {
                app.popFragmentTo(this, app.sendImoticonTag, R.anim.hide_enter, R.anim.hide_exit);
            }
            else {
                // The picker receives the room id through app.targetRoomId.
                app.targetUserNo = app.liveReqUserNo;
                app.targetRoomId = app.callActivity.roomId;
                app.replaceFragment(this, new AvatarPickerFragment().newInstance(), app.sendImoticonTag, R.id.emotionContainer, R.anim.show_enter, R.anim.show_exit);
            }
            return;
        }

        if(id == R.id.overlayLayout) {
            if(app.isFragmentShown(this, app.sendImoticonTag)) {
                app.popFragmentTo(this, app.sendImoticonTag, R.anim.hide_enter, R.anim.hide_exit);
            }
            return;
        }
    }

    private void onEmoticonReceived(String num) {//이모티콘 받기
        // text must be a decimal integer; otherwise Integer.parseInt throws NumberFormatException.
        int index = Integer.parseInt(num);
        showEmoticon(index);
    }

    public void showEmoticon(int emoticonIndex) {
        this.emoticonImage.setVisibility(View.VISIBLE);
        // The index selects an entry of the emoticon TypedArray loaded in onResume.
        int resId = emoticonResources.getResourceId(emoticonIndex, -1);
        this.emoticonImage.setImageResource(resId);
        // A hide thread still sleeping from an earlier emoticon is interrupted so it cannot hide
        // this one early. A fresh thread then counts another two seconds.
        Thread.State state = this.emoticonThread.getState();
        if(state == Thread.State.RUNNABLE || state == Thread.State.TIMED_WAITING) {
            this.emoticonThread.interrupt();
        }
        this.emoticonThread = new ImageHideThread();
        this.emoticonThread.start();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any NetworkMonitor notification closes the screen; onPause then ends the call with type
        // 3 unless the call has already ended.
        finish();
    }

    /**
     * Picks the status icon by comparing finishType with app.genderMale, app.genderFemale and
     * app.levelThree; any other value keeps the current icon.
     */
    public void showStatus(int finishType, String userName) {
        if(finishType == app.genderMale) {
            this.statusIcon.setImageResource(R.drawable.ic_material_call);
        }
        else if(finishType == app.genderFemale) {
            this.statusIcon.setImageResource(R.drawable.ic_xx);
        }
        else if(finishType == app.levelThree) {
            this.statusIcon.setImageResource(R.drawable.ic_xx);
        }
        this.messageText.setText(userName);
        this.messageBubble.startAnimation(this.fadeInAnim);
        // Cancelling the pending fade-out first means repeated calls keep the bubble up until two
        // seconds after the latest one.
        if(this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.hideBubbleTask);
        }
        this.hideHandler = new Handler();
        this.hideHandler.postDelayed(this.hideBubbleTask, 2000);
    }

    /**
     * Runs on the engine callback thread from onJoinChannelSuccess; Looper.prepare gives that
     * thread a Looper before the request is made.
     */
    public final void requestServerAccess() { // 서버 접근 요청
        Looper.prepare();
        app.getChatClient().callStart(this, roomId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult br) {

            }
            @Override
            public void onError(int id, String error) {

                // The error text is treated as a string resource name. getIdentifier returns 0
                // when no resource matches, so net_result_error is shown instead.
                int strId = getResources().getIdentifier(error, "string", getPackageName());
                AppUtils.showToast(CallActivity.this, getString(strId != 0 ? strId : R.string.net_result_error));
            }
        });
    }

    public void showRoomClosedAndFinish() {
        AppUtils.showToast(this.appContext, getString(R.string.call_was_terminated));
        finish();
    }


    /**
     * Type 4; showFinishMessage stays silent for it when endedByUser is set.
     */
    private void onSocketDisconnected(Object[] args) {
        Log.d(TAG, "CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount++;
            disconnect(4, elapsedSeconds);
        }
    }

    /**
     * Runs on its own thread started by the first back press and clears the count after two
     * seconds, whatever happened in between.
     */
    private void resetBackPressCount() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.backPressCount = 0;
    }

    public void toggleLocalVideo() {
        if(localVideoContainer.getVisibility() == View.VISIBLE) { //내화면
            localVideoContainer.setVisibility(View.INVISIBLE);
        }
        else {
            localVideoContainer.setVisibility(View.VISIBLE);
        }
    }

    private void onSocketMessage(Object[] args) {
        Log.d(TAG, "onMessageReceived.call "+"서버에게 메세지 받음 ");
        // Expects a JSONObject with username, text and time. username and time are read only to
        // require them: a message missing any of the three keys throws JSONException and is
        // dropped.
        JSONObject data = (JSONObject) args[0];
        try {
            data.getString("username");
            final String emoticonNum = data.getString("text");
            data.getString("time");
            runOnUiThread(() -> onEmoticonReceived(emoticonNum));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the chosen number under imoticonNum on the imoticonMessage event; socket must already
     * have been created by initSocketClient.
     */
    public void sendEmoticon(String emotionNum) {
        JSONObject jsonObject = new JSONObject();
        Object[] jsonData = new Object[]{jsonObject};
        try {
            jsonObject.put("imoticonNum",emotionNum);
            Log.d(TAG, "sendImoticon: "+emotionNum);
            socket.emit("imoticonMessage",jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new receiver is created on each resume, and onPause unregisters it.
     */
    public final void registerConnectivityReceiver() {
        IntentFilter intentFilter= new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();//망체크
        registerReceiver(connectivityReceiver, intentFilter);
    }

    //통화 종료 처리
    public void disconnect(int finishType, int userSeconds) {
        Log.d(TAG, "disconnect: finish_type "+" "+finishType);
        Log.d(TAG, "disconnect: use_seconds "+" "+userSeconds);
        if (quitCount > 1) {
            return;
        }
        runOnUiThread(() -> showFinishMessage(finishType));
        postReportCallEnd(userSeconds, finishType);
        RtcEngine engine = rtcEngine;
        if (engine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.destroy();
        }
        if (socket != null) {
            socket.disconnect();
        }
        finish();
    }
    public final void postReportCallEnd(int useSecond, int finishType) {
        runOnUiThread(() ->reportCallEnd(useSecond, finishType));
    }
    public final void reportCallEnd(int useSecond, int finishType) { // 통화 종료 설정
        // Reports the used seconds and the finish type; FinishCallCallback stores the balance the
        // server returns.
        app.getChatClient().finishMainCall(this, roomId, useSecond, finishType, new FinishCallCallback(this));
    }
    public final void showFinishMessage(int finishType) {//콜 종료
        // Only types 4, 11, 42 and 2 show a toast; the other types used here (1, 3, 32, 41) end
        // without one.
        if (finishType == 4) {
            if (!endedByUser) {
                AppUtils.showCenteredToast(getApplicationContext() , getString(R.string.call_user_end_account));
            }
        } else if (finishType == 11) {
            AppUtils.showCenteredToast(appContext , getString(R.string.call_user_left));
        } else if (finishType == 42) {
            AppUtils.showCenteredToast(appContext , getString(R.string.call_err_no_response));
        } else if (finishType == 2) {
            AppUtils.showCenteredToast(appContext , getString(R.string.call_err_rejected));
        }

    }

    /**
     * Integer division, e.g. userPoint 500 with totalCallSeconds 180 gives 2, so
     * callSeconds is 120. Anything below 180 gives 10 s.
     */
    public final void updateCallDuration() {
        if(app.getUserInfo().userNo > 0) {
            // A totalCallSeconds of 0, from a pointPerSecond of 0, makes this division throw
            // ArithmeticException.
            int callCount = app.getUserInfo().userPoint / totalCallSeconds;
            if(callCount == 0) {
                this.callSeconds = 10;
            }
            else {
                this.callSeconds = callCount * 60;
            }
        }
    }

    /**
     * Sleeps two seconds, then hides emoticonImage through handler on the main thread. An
     * interrupt during the sleep skips the hide.
     */
    public class ImageHideThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2000L);
                handler.post(()->hideEmoticon());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void hideEmoticon() {
            emoticonImage.setVisibility(View.GONE);
        }
    }
}
