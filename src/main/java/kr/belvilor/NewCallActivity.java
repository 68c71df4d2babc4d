/*
 * Runs one side of a one-to-one video call. It sets up an Agora RTC engine and its local preview,
 * joins the channel named by the room id, and when the remote user joins it starts a one-second
 * call timer and a Socket.IO connection that carries emoticon messages. An intent extra says
 * whether this device placed the call: the caller watches a no-answer countdown on a partner card,
 * while the receiver confirms with the server and gives the partner eight seconds to send video.
 * Each path that ends the call through finishCall acts only while quitCount is zero and raises it
 * first, so once one has run the others back off. Engine callbacks and timer ticks arrive off the
 * UI thread and move onto it with runOnUiThread before they touch views. Lifecycle hooks add
 * backstops: a twenty-second check after onStart, endCall five seconds after onStop unless
 * onResume cancels it, and closing on any network monitor notification.
 */
package kr.belvilor;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;

import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.anim.ViewAnimationListener;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import app.model.UserInfo;

import app.network.ConnectivityReceiver;
import app.network.NetworkMonitor;

import androidx.core.app.NotificationManagerCompat;

import resources.AnimRes;
import app.resources2.ArrayRes;
import app.resources2.BaseActivity;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.ResourceIdsSmall;
import app.resources2.StringIds;

import app.store.ui.StoreFragment;

import app.ui.AvatarPickerFragment;
import app.ui.CallWaitingFragment;
import app.ui.GiftFragment;

import app.util.ApiClient;
import app.util.AppUtils;

/**
 * Observer receives NetworkMonitor notifications through update, and OnClickListener lets onClick
 * serve every control that initViews registers.
 */
public class NewCallActivity extends BaseActivity implements Observer, View.OnClickListener {
   public boolean isDisconnected;
   public Button cancelButton;
   public FrameLayout avatarFrame;
   public int backPressCount;
   public long lastBackPressTime;
   public LottieAnimationView presentAnim;
   public int callStatus;
   public Group callGroup;
   public ImageButton cameraSwitchButton;
   public CountDownTimer presentTimer;
   public Timer callTimer;
   public String myGender;
   public ImageView callIconView;
   public Context appContext;
   public int elapsedSeconds;
   public TextView elapsedTimeText;
   public ImageButton endCallButton;
   public ImageButton giftButton;
   public ImageView backgroundImage;
   public LinearLayout infoPanel;
   public String partnerNickname;
   public TextView costText;
   public TextView statusText;
   public LottieAnimationView profileAnim;
   public LottieAnimationView waitingAnim;
   public TextView titleText;
   public TextView partnerNameText;
   public TextView nicknameText;
   public TextView ageText;
   public TextView maxCallInfoText;
   public TextView dialogText;
   public Button hangupButton;
   public ImageView genderIconView;
   public ImageView profileImage;
   public ImageButton bookmarkButton;
   public ImageButton menuButton;
   /**
    * Set only by the end-call button. showDisconnectMessage reads it to stay silent about a socket
    * disconnect the user caused by ending the call.
    */
   public boolean isCallEnded;
   /**
    * Becomes true in startCallTimer when the remote user first joins. Later joins then skip a
    * second timer and socket, joinRoomIfNotJoined skips the server confirmation, and
    * finishIfNotConnected leaves the screen open.
    */
   public boolean isCallConnected;
   public boolean isMuted;
   public boolean isSpeakerEnabled;
   public boolean isPreviewVisible;
   public boolean isCancelPressed;
   public boolean isSender;
   /**
    * True while the caller's no-answer countdown runs. While it is set, the hang-up, cancel and
    * back-press exits and endCall go through leaveCall rather than finishCall.
    */
   public boolean isWaitingTimerWorking;
   public boolean isRandomCall;
   public boolean isLiveOpener;
   public String myName;
   public int partnerNo;
   public String myAccountKey;
   public final int NULL_CALL;
   public final int OFFLINE;
   public final int BUSY;
   public final int CANCEL;
   public Socket socketClient;
   public int partnerAge;
   public LinearLayout bottomPanel;
   public LinearLayout timerPanel;
   public boolean isBackPressedQuit;
   public CountDownTimer stopTimer;
   public boolean isWaitingTimedOut;
   public TypedArray iconArray;
   public boolean isFirstScreenChange;
   /**
    * Snapshot of the user's points taken in onCreate; setupPartnerInfo divides it by
    * pointPerMinute for the maximum-minutes label.
    */
   public int myPoint;
   /**
    * Exit guard that every call-ending path reads and raises; finishCall explains how values above
    * 1 are handled.
    */
   public int quitCount;
   /**
    * Set by onRemoteVideoStats on the engine thread and read by PartnerWaitThread after its
    * eight-second wait.
    */
   public boolean isPartnerConnected;
   public PartnerWaitThread partnerWaitThread;
   /**
    * onResume replaces it with an unstarted thread, so showEmoticonById can read its state before
    * any emoticon has been shown.
    */
   public EmoticonHideThread emoticonHideThread;
   public String roomId;
   public Handler handler;
   public ConnectivityReceiver networkReceiver;
   public Group waitingGroup;
   public ImageView previewToggleView;
   /**
    * Decremented once per tick of the caller's waiting timer, starting from 20; the tick that
    * reads 2 gives up on the call.
    */
   public int waitingSeconds;
   public CountDownTimer waitingTimer;
   public ImageButton storeButton;
   public ImageButton likeButton;
   public ImageButton muteButton;
   /**
    * Earnings shown to the earner in costText, recomputed on each call-timer tick from
    * elapsedSeconds and cashPerSecond.
    */
   public int accumulatedCost;
   public int pointPerSecond;
   public int pointPerMinute;
   public int cashPerSecond;
   /**
    * Payer call limit in seconds. onResume resets it to 60 and updateMaxCallTime recomputes it
    * from points; tick ignores a value of 0.
    */
   public int maxCallSeconds;
   /**
    * Delay for the finishIfNotConnected check posted in each onStart.
    */
   public int finishDelayMs;
   /**
    * elapsedRealtime of the last accepted hang-up or cancel tap, used for the one-second debounce
    * in onClick.
    */
   public long lastClickTime;
   public RtcEngine rtcEngine;
   public Emitter.Listener connectionListener;
   public Emitter.Listener messageListener;
   public Emitter.Listener disconnectListener;
   public FrameLayout smallContainer;
   public SurfaceView smallSurface;
   public FrameLayout mainContainer;
   public SurfaceView mainSurface;
   public IRtcEngineEventHandler rtcEventHandler;
   public FrameLayout overlayFrame;
   public ImageView emoticonImage;
   public RelativeLayout touchArea;
   public Animation shakeAnim;
   public Animation fadeInAnim;
   public Animation fadeOutAnim;
   public Runnable fadeOutRunnable;

   /**
    * Only sets defaults and builds the listeners. No views exist yet, so each listener reads views
    * and fields through NewCallActivity.this at the moment it fires, after onCreate has filled
    * them.
    */
   public NewCallActivity() {
      this.NULL_CALL = 6;
      this.OFFLINE = 0;
      this.BUSY = 0;
      this.CANCEL = 0;
      this.quitCount = 0;
      this.isPartnerConnected = false;
      this.isMuted = false;
      this.isSpeakerEnabled = false;
      this.isPreviewVisible = true;
      this.isCallEnded = false;
      this.isCallConnected = false;
      this.callTimer = new Timer();
      this.elapsedSeconds = 0;
      this.waitingSeconds = 20;
      this.accumulatedCost = 0;
      this.isWaitingTimerWorking = false;
      this.isWaitingTimedOut = false;
      this.isBackPressedQuit = false;
      this.isCancelPressed = false;
      this.isRandomCall = false;
      this.finishDelayMs = 20000;
      // Handles the socket's "connection" event by asking the server to put this user into the
      // call's room, sending myName and roomId. Both were set in onCreate long before
      // initSocketClient runs, which happens only after the partner joins.
      this.connectionListener = new Emitter.Listener() {
         @Override
         public void call(Object... args) {
            Log.e(NewCallActivity.this.TAG, "onConnect.call: 서버와 연결됨");
            Object[] payload = new Object[1];
            JSONObject message = new JSONObject();
            payload[0] = message;

            try {
               // The JSON is built inside try because JSONObject.put declares JSONException; a
               // failure is printed and no joinRoom is sent.
               Log.e(NewCallActivity.this.TAG, "onConnect.call: " + NewCallActivity.this.myName + NewCallActivity.this.roomId);
               message.put("username", NewCallActivity.this.myName);
               message.put("room", NewCallActivity.this.roomId);
               NewCallActivity.this.socketClient.emit("joinRoom", payload);
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      };
      // Socket events arrive off the UI thread; onMessageReceived parses there and moves onto the
      // UI thread itself before it touches views.
      this.messageListener = (args) -> {
         this.onMessageReceived(args);
      };
      // A socket disconnect is handled on the UI thread, where the other exit paths also check
      // quitCount.
      this.disconnectListener = (args) -> {
         this.runOnUiThread(() -> {
            this.onDisconnected(args);
         });
      };
      // Uses fadeOutAnim, which initViews loads, so this must not run before onCreate has called
      // initViews.
      this.fadeOutRunnable = new Runnable() {
         @Override
         public void run() {
            NewCallActivity.this.bottomPanel.startAnimation(NewCallActivity.this.fadeOutAnim);
         }
      };
      // The activity is constructed on the main thread, so this Handler posts to the main looper;
      // EmoticonHideThread uses it to hide the emoticon image.
      this.handler = new Handler();
      // Lets toggleLocalPreview run changeScreen only before its first toggle.
      this.isFirstScreenChange = true;
      // Handed to the engine as its event handler in initRtcEngine; its callbacks run on an engine
      // thread, not the UI thread.
      this.rtcEventHandler = new IRtcEngineEventHandler() {
         @Override
         public void onConnectionLost() {
            Log.e(NewCallActivity.this.TAG, "확인 onConnectionLost: ");
            // Finish type 41. The quitCount check keeps this from running after another exit path
            // has started. It runs on the UI thread, as the other exit paths' checks do, and so
            // finishCall leaves and destroys the engine outside the engine's own callback.
            NewCallActivity.this.runOnUiThread(() -> {
               if (NewCallActivity.this.quitCount == 0) {
                  ++NewCallActivity.this.quitCount;
                  NewCallActivity.this.finishCall(41, NewCallActivity.this.elapsedSeconds);
               }
            });

            super.onConnectionLost();
         }

         @Override
         public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.e(NewCallActivity.this.TAG, "onConnectionStateChanged state : " + state);
            // Only state 1 changes anything here, marking isDisconnected; every other state is
            // only logged.
            if (state == 1) {
               Log.e(NewCallActivity.this.TAG, "onConnectionStateChanged: 확인 The SDK is disconnected from Agora edge server.");
               NewCallActivity.this.isDisconnected = true;
            } else if (state == 2) {
               Log.e(NewCallActivity.this.TAG, "onConnectionStateChanged: The SDK is connecting to Agora edge server.");
            } else if (state == 3) {
               Log.e(NewCallActivity.this.TAG, "onConnectionStateChanged: 확인 The SDK joined a channel and is connected to Agora edge server.");
            } else if (state == 4) {
               Log.e(NewCallActivity.this.TAG, "onConnectionStateChanged: The SDK keeps rejoining the channel after being disconnected from a joined channel");
            } else if (state == 5) {
               Log.e(NewCallActivity.this.TAG, "onConnectionSta teChanged: The SDK fails to join the channel.");
            }

         }

         @Override
         public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The two sides split here. The caller tells the server the call started, then on the
            // UI thread pops the waiting-camera fragment and stops the no-answer countdown. The
            // receiver starts an eight-second watch for partner video and confirms the call with
            // the server unless the partner already joined.
            Log.e(NewCallActivity.this.TAG, "channel : " + channel + ", uid : " + uid + ", elapsed : " + elapsed);
            if (NewCallActivity.this.isSender) {
               NewCallActivity.this.requestCallStart();
               NewCallActivity.this.runOnUiThread(() -> {
                  this.onCallConnected();
               });
            } else {
               // A new watcher thread is built on each successful join, because a finished Thread
               // cannot be started again.
               NewCallActivity.this.partnerWaitThread = NewCallActivity.this.new PartnerWaitThread();
               NewCallActivity.this.partnerWaitThread.setDaemon(true);
               NewCallActivity.this.partnerWaitThread.start();
               NewCallActivity.this.joinRoomIfNotJoined();
            }

         }

         @Override
         public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.e(NewCallActivity.this.TAG, "onRemoteVideoStateChanged state : " + state + ", reason : " + reason);
            // Only reported state 1 is handled; a SurfaceView for the remote user's video is built
            // then, on the UI thread.
            if (state == 1) {
               NewCallActivity.this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     // A receiver who is not the earner already shows its own preview in the main
                     // container, so the partner goes into the small one. Otherwise the partner
                     // fills the main container; a payer then calls swapVideoViews to trade the
                     // two containers' views, and an earner keeps the main container hidden.
                     if (!NewCallActivity.this.isSender && !NewCallActivity.this.myGender.equals(NewCallActivity.this.getString(StringIds.gender_earner))) {
                        NewCallActivity.this.smallSurface = new SurfaceView(NewCallActivity.this.getBaseContext());
                        NewCallActivity.this.smallContainer.addView(NewCallActivity.this.smallSurface);
                        NewCallActivity.this.rtcEngine.setupRemoteVideo(new VideoCanvas(NewCallActivity.this.smallSurface, 1, uid));
                        // The uid tag lets later code tell which remote user a surface shows.
                        NewCallActivity.this.smallSurface.setTag(Integer.valueOf(uid));
                     } else {
                        NewCallActivity.this.mainContainer.setVisibility(View.VISIBLE);
                        NewCallActivity.this.mainSurface = new SurfaceView(NewCallActivity.this.getBaseContext());
                        NewCallActivity.this.mainContainer.addView(NewCallActivity.this.mainSurface);
                        NewCallActivity.this.rtcEngine.setupRemoteVideo(new VideoCanvas(NewCallActivity.this.mainSurface, 1, uid));
                        NewCallActivity.this.mainSurface.setTag(Integer.valueOf(uid));
                        if (NewCallActivity.this.myGender.equals(NewCallActivity.this.getString(StringIds.gender_payer))) {
                           NewCallActivity.this.swapVideoViews();
                        } else {
                           NewCallActivity.this.mainContainer.setVisibility(View.INVISIBLE);
                        }

                        // The caller always takes this branch, so its controls, disabled in
                        // onCreate, become usable once partner video arrives.
                        if (NewCallActivity.this.isSender) {
                           NewCallActivity.this.setControlsClickable(true);
                        }
                     }

                  }
               });
            }

         }

         @Override
         public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            // Any video stats report counts as proof that the partner is sending.
            NewCallActivity.this.isPartnerConnected = true;
         }

         // Engine callbacks arrive off the UI thread, so view work goes through runOnUiThread. The
         // socket is opened only here, after the remote user has joined. A partner who rejoins
         // after a network break is reported again; the timer and the socket of the first join
         // go on.
         @Override
         public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            if (!NewCallActivity.this.isCallConnected) {
               NewCallActivity.this.startCallTimer();
               NewCallActivity.this.initSocketClient();
            }
            NewCallActivity.this.runOnUiThread(() -> {
               this.onUserJoinedUi();
            });
         }

         @Override
         public void onUserOffline(int uid, int reason) {
            // The UI part runs on the UI thread while isDisconnected is set directly on the engine
            // thread.
            NewCallActivity.this.runOnUiThread(() -> {
               this.onUserOfflineUi();
            });
            NewCallActivity.this.isDisconnected = true;
         }

         // Runs for the caller once its channel join succeeds, closing the waiting screen and
         // stopping the no-answer countdown.
         public final void onCallConnected() {
            NewCallActivity.this.app.popFragmentTo(NewCallActivity.this, NewCallActivity.this.app.waitingCameraFragmentTag, AnimRes.remove_enter, AnimRes.remove_exit);
            NewCallActivity.this.cancelWaitingTimer();
         }

         // Clears the waiting UI: the random-call waiting group, or the partner card group that
         // setupPartnerInfo showed for a directed call.
         public final void onUserJoinedUi() {
            NewCallActivity.this.hideLoading();
            NewCallActivity.this.waitingAnim.cancelAnimation();
            NewCallActivity.this.maxCallInfoText.setVisibility(View.GONE);
            if (NewCallActivity.this.isRandomCall) {
               NewCallActivity.this.waitingGroup.setVisibility(View.GONE);
            } else {
               NewCallActivity.this.callGroup.setVisibility(View.GONE);
            }

         }

         // Finish type 11, which showDisconnectMessage pairs with the partner-left toast.
         public final void onUserOfflineUi() {
            Log.e(NewCallActivity.this.TAG, "CallCheck  onUserOffline quitCount: " + NewCallActivity.this.quitCount);
            if (NewCallActivity.this.quitCount == 0) {
               ++NewCallActivity.this.quitCount;
               NewCallActivity.this.finishCall(11, NewCallActivity.this.elapsedSeconds);
            }

         }
      };
   }

   /**
    * The usage report posts a network request, so it is run on the UI thread like the other server
    * calls here.
    */
   private void sendCallEndUsage(int useSeconds, int finishType) {
      this.runOnUiThread(() -> {
         this.reportCallUsage(useSeconds, finishType);
      });
   }

   /**
    * Skips the confirmation once onUserJoined has run startCallTimer; that flag is written on the
    * engine thread.
    */
   private void joinRoomIfNotJoined() {
      if (this.isCallConnected) {
         return;
      }

      this.runOnUiThread(() -> {
         this.sendCallOk();
      });
   }

   private void requestCallStart() {
      this.runOnUiThread(() -> {
         this.sendCallStart();
      });
   }

   /**
    * Integer division gives whole minutes. With userPoint 1000 and pointPerMinute 300, minutes is
    * 3 and the limit is 180 seconds; with fewer than 300 points the limit is 10 seconds. A guest
    * (userNo 0 or less) keeps the value onResume set.
    */
   private void updateMaxCallTime() {
      if (this.app.getUserInfo().userNo > 0) {
         int minutes = this.app.getUserInfo().userPoint / this.pointPerMinute;
         if (minutes == 0) {
            this.maxCallSeconds = 10;
            return;
         }

         this.maxCallSeconds = minutes * 60;
         Log.e(this.TAG, "maxCallTime : " + this.maxCallSeconds);
      }
   }

   /**
    * Must run after setContentView and after onCreate has set myGender and appContext, because the
    * payer-only controls are hidden for an earner by comparing myGender and the fades load through
    * appContext.
    */
   private void initViews() {
      this.presentAnim = (LottieAnimationView)this.findViewById(ResourceIdsMain.present_lottie);
      this.hangupButton = (Button)this.findViewById(ResourceIdsMain.hangup_button);
      this.waitingGroup = (Group)this.findViewById(ResourceIdsMain.waiting_group);
      this.backgroundImage = (ImageView)this.findViewById(ResourceIdsMain.background_image);
      this.profileAnim = (LottieAnimationView)this.findViewById(ResourceIdsMain.profile_lottie);
      this.waitingAnim = (LottieAnimationView)this.findViewById(ResourceIdsMain.waiting_lottie);
      this.partnerNameText = (TextView)this.findViewById(ResourceIdsMain.partner_name_text);
      this.nicknameText = (TextView)this.findViewById(ResourceIdsMain.nickname_text);
      this.ageText = (TextView)this.findViewById(ResourceIdsMain.age_text);
      this.maxCallInfoText = (TextView)this.findViewById(ResourceIdsMain.max_call_info_text);
      this.dialogText = (TextView)this.findViewById(ResourceIdsMain.dialog_text);
      this.genderIconView = (ImageView)this.findViewById(ResourceIdsMain.gender_icon);
      this.cancelButton = (Button)this.findViewById(ResourceIdsMain.cancel_button);
      this.overlayFrame = (FrameLayout)this.findViewById(ResourceIdsMain.overlay_frame);
      this.shakeAnim = AnimationUtils.loadAnimation(this, AnimRes.shake);
      this.profileImage = (ImageView)this.findViewById(ResourceIdsMain.profile_image);
      this.callGroup = (Group)this.findViewById(ResourceIdsMain.call_group);
      this.titleText = (TextView)this.findViewById(ResourceIdsMain.title_text);
      this.mainContainer = (FrameLayout)this.findViewById(ResourceIdsMain.main_container);
      this.avatarFrame = (FrameLayout)this.findViewById(ResourceIdsMain.avatar_frame);
      this.smallContainer = (FrameLayout)this.findViewById(ResourceIdsMain.small_container);
      this.elapsedTimeText = (TextView)this.findViewById(ResourceIdsMain.elapsed_time_text);
      this.costText = (TextView)this.findViewById(ResourceIdsMain.cost_text);
      this.statusText = (TextView)this.findViewById(ResourceIdsMain.status_text);
      this.bookmarkButton = (ImageButton)this.findViewById(ResourceIdsMain.bookmark_button);
      this.cameraSwitchButton = (ImageButton)this.findViewById(ResourceIdsMain.camera_switch_button);
      this.muteButton = (ImageButton)this.findViewById(ResourceIdsMain.mute_button);
      this.likeButton = (ImageButton)this.findViewById(ResourceIdsMain.like_button);
      this.endCallButton = (ImageButton)this.findViewById(ResourceIdsMain.end_call_button);
      this.bottomPanel = (LinearLayout)this.findViewById(ResourceIdsMain.bottom_panel);
      this.callIconView = (ImageView)this.findViewById(ResourceIdsMain.call_icon);
      this.previewToggleView = (ImageView)this.findViewById(ResourceIdsMain.preview_toggle);
      this.infoPanel = (LinearLayout)this.findViewById(ResourceIdsMain.info_panel);
      this.timerPanel = (LinearLayout)this.findViewById(ResourceIdsMain.timer_panel);
      this.menuButton = (ImageButton)this.findViewById(ResourceIdsMain.menu_button);
      this.touchArea = (RelativeLayout)this.findViewById(ResourceIdsMain.touch_area);
      this.emoticonImage = (ImageView)this.findViewById(ResourceIdsMain.emoticon_image);
      this.giftButton = (ImageButton)this.findViewById(ResourceIdsMain.gift_button);
      this.storeButton = (ImageButton)this.findViewById(ResourceIdsMain.store_button);
      this.fadeInAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_in);
      this.fadeOutAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_out);
      // The fades act on bottomPanel through ViewAnimationListener, passing the app's fade-in and
      // fade-out modes.
      this.fadeInAnim.setAnimationListener(new ViewAnimationListener(this.bottomPanel, this.app.fadeInMode));
      this.fadeOutAnim.setAnimationListener(new ViewAnimationListener(this.bottomPanel, this.app.fadeOutMode));
      // Every control shares onClick, which branches on the view id.
      this.cancelButton.setOnClickListener(this);
      this.hangupButton.setOnClickListener(this);
      this.mainContainer.setOnClickListener(this);
      this.touchArea.setOnClickListener(this);
      this.bookmarkButton.setOnClickListener(this);
      this.cameraSwitchButton.setOnClickListener(this);
      this.muteButton.setOnClickListener(this);
      this.likeButton.setOnClickListener(this);
      this.endCallButton.setOnClickListener(this);
      this.previewToggleView.setOnClickListener(this);
      this.menuButton.setOnClickListener(this);
      this.giftButton.setOnClickListener(this);
      this.storeButton.setOnClickListener(this);
      // The earner sees no gift, store, maximum-time info or profile animation.
      if (this.myGender.equals(this.getString(StringIds.gender_earner))) {
         this.giftButton.setVisibility(View.GONE);
         this.storeButton.setVisibility(View.GONE);
         this.maxCallInfoText.setVisibility(View.GONE);
         this.profileAnim.setVisibility(View.GONE);
      }

      this.profileAnim.addAnimatorListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animator) {
         }

         @Override
         public void onAnimationEnd(Animator animator) {
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }

         @Override
         public void onAnimationStart(Animator animator) {
         }
      });
      // When a gift or status animation ends, the dim, the animation view and the status text that
      // showCallResult or showStatus displayed are hidden together.
      this.presentAnim.addAnimatorListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animator) {
            Log.e(NewCallActivity.this.TAG, "presentLottie11 onAnimationCancel");
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            Log.e(NewCallActivity.this.TAG, "presentLottie11 onAnimationEnd");
            NewCallActivity.this.hideDim();
            NewCallActivity.this.presentAnim.setVisibility(View.GONE);
            NewCallActivity.this.statusText.setVisibility(View.GONE);
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
            Log.e(NewCallActivity.this.TAG, "presentLottie11 onAnimationRepeat");
         }

         @Override
         public void onAnimationStart(Animator animator) {
            Log.e(NewCallActivity.this.TAG, "presentLottie11 onAnimationStart");
         }
      });
   }

   /**
    * The text is the emoticon index as a decimal string. Surrounding spaces are trimmed, so " 3 "
    * shows index 3, while a non-number is logged and dropped.
    */
   private void onEmoticonText(String text) {
      int emoticonId;
      try {
         emoticonId = Integer.parseInt(text.trim());
      } catch (NumberFormatException e) {
         Log.e(this.TAG, "onEmoticonText: invalid emoticon " + text);
         return;
      }

      this.showEmoticonById(emoticonId);
   }

   /**
    * All three keys must be present even though only text is used; a missing one throws
    * JSONException and the message is dropped. The cast expects the first event argument to be a
    * JSONObject.
    */
   private void onMessageReceived(Object[] args) {
      Log.e(this.TAG, "onMessageReceived.call 서버에게 메세지 받음 ");
      JSONObject message = (JSONObject)args[0];

      try {
         message.getString("username");
         String text = message.getString("text");
         message.getString("time");
         // Captured text is handed to the UI thread, because showEmoticonById changes views.
         this.runOnUiThread(() -> {
            this.onEmoticonText(text);
         });
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   private void onDisconnected(Object[] args) {
      Log.e(this.TAG, "CallCheck  disconnectedListener quitCount: " + this.quitCount);
      // A socket disconnect ends the call with finish type 4. Runs on the UI thread, with the
      // other exit paths' quitCount checks.
      if (this.quitCount == 0) {
         ++this.quitCount;
         this.finishCall(4, this.elapsedSeconds);
      }

   }

   /**
    * Runs on its own thread from onBackPressed. After two seconds it clears the count, so a later
    * back press counts as a first press again.
    */
   private void resetBackPressCount() {
      try {
         Thread.sleep(2000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      this.backPressCount = 0;
   }

   /**
    * Called from each onResume and paired with unregisterReceiver in onStop; one receiver instance
    * is reused across registrations.
    */
   private void registerNetworkReceiver() {
      if (this.networkReceiver == null) {
         this.networkReceiver = new ConnectivityReceiver();
      }

      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      this.registerReceiver(this.networkReceiver, filter);
   }

   /**
    * Only presentType levelThree plays an animation, chosen by amount; an amount not listed keeps
    * whatever animation was set last. The three-second timer then cancels the animation in every
    * case.
    */
   public void showCallResult(int presentType, int amount, String message) {
      this.bottomPanel.setVisibility(View.VISIBLE);
      if (presentType == this.app.levelThree) {
         this.showDim();
         this.presentAnim.setVisibility(View.VISIBLE);
         this.statusText.setVisibility(View.VISIBLE);
         this.statusText.setText(message);
         if (amount == 3000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_3000);
         } else if (amount == 5000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_5000);
         } else if (amount == 7000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_7000);
         } else if (amount == 10000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_10000);
         } else if (amount == 20000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_20000);
         } else if (amount == 30000) {
            this.presentAnim.setAnimation(ResourceIdsSmall.present_30000);
         }

         this.presentAnim.playAnimation();
      }

      // The countdown has no tick work; its only job is to cancel the animation after three
      // seconds.
      this.presentTimer = new CountDownTimer(3000L, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
         }

         @Override
         public void onFinish() {
            this.cancel();
            NewCallActivity.this.presentAnim.cancelAnimation();
         }
      };
      this.presentTimer.start();
   }

   /**
    * Plays the male or female effect with the message; another gender value keeps the previous
    * animation. The same three-second timer cancels it.
    */
   public void showStatus(int gender, String message) {
      this.showDim();
      this.bottomPanel.setVisibility(View.VISIBLE);
      this.presentAnim.setVisibility(View.VISIBLE);
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setText(message);
      if (gender == this.app.genderMale) {
         this.presentAnim.setAnimation(ResourceIdsSmall.effect_gender_male);
      } else if (gender == this.app.genderFemale) {
         this.presentAnim.setAnimation(ResourceIdsSmall.effect_gender_female);
      }

      this.presentAnim.playAnimation();
      this.presentTimer = new CountDownTimer(3000L, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
         }

         @Override
         public void onFinish() {
            this.cancel();
            NewCallActivity.this.presentAnim.cancelAnimation();
         }
      };
      this.presentTimer.start();
   }

   /**
    * Acts only in connection state 3, and only while each container holds a SurfaceView at index 0
    * (the partner's video may not have arrived yet). Both containers are emptied before the views
    * are re-added, because a view that still has a parent cannot be added to another.
    */
   public final void swapVideoViews() {
      if (3 == this.rtcEngine.getConnectionState()) {
         View mainChild = this.mainContainer.getChildAt(0);
         View smallChild = this.smallContainer.getChildAt(0);
         if (mainChild == null || smallChild == null) {
            return;
         }
         SurfaceView mainView = (SurfaceView)mainChild;
         SurfaceView smallView = (SurfaceView)smallChild;
         // The view moving into the small container gets the media-overlay z-order, so it draws
         // above the one that fills the main container.
         mainView.setZOrderMediaOverlay(false);
         smallView.setZOrderMediaOverlay(true);
         if (this.smallContainer != null && this.mainContainer != null) {
            this.smallContainer.removeAllViews();
            this.mainContainer.removeAllViews();
            this.smallContainer.addView(mainChild);
            this.mainContainer.addView(smallChild);
         }
      }

   }

   /**
    * True while the gift popup is shown; onClick ignores every tap in that state.
    */
   public boolean isCallBlocked() {
      Application application = this.app;
      return application.isFragmentShown(this, application.popupPointSelectTag);
   }

   /**
    * Callers raise quitCount to 1 before calling, so this guard lets that first call through and
    * stops only once quitCount has gone past 1. Synchronized because engine, timer and UI threads
    * can each reach it. Order: show the reason toast, report usage, leave and destroy the engine,
    * disconnect the socket, close the screen. runOnUiThread runs the toast and report at once when
    * already on the UI thread, otherwise it posts them.
    */
   public synchronized void finishCall(int finishType, int useSeconds) {
      Log.e(this.TAG, "disconnect: finish_type  " + finishType);
      Log.e(this.TAG, "disconnect: use_seconds  " + useSeconds);
      if (this.quitCount > 1) {
         return;
      }

      this.runOnUiThread(() -> {
         this.showDisconnectMessage(finishType);
      });
      this.sendCallEndUsage(useSeconds, finishType);

      if (this.rtcEngine != null) {
         this.rtcEngine.leaveChannel();
         RtcEngine.destroy();
      }

      if (this.socketClient != null) {
         this.socketClient.disconnect();
      }

      this.finish();
   }

   public int getMyPoint() {
      return this.myPoint;
   }

   public int getElapsedSeconds() {
      return this.elapsedSeconds;
   }

   /**
    * Unlike swapVideoViews, each view goes back into its own container, the main view takes the
    * overlay z-order, and the main container is then hidden. A connection state other than 3 only
    * logs.
    */
   public final void changeScreen() {
      if (this.mainContainer != null && this.smallContainer != null) {
         if (3 == this.rtcEngine.getConnectionState()) {
            View mainChild = this.mainContainer.getChildAt(0);
            View smallChild = this.smallContainer.getChildAt(0);
            if (mainChild != null && smallChild != null) {
               ((SurfaceView)mainChild).setZOrderMediaOverlay(true);
               ((SurfaceView)smallChild).setZOrderMediaOverlay(false);
               this.smallContainer.removeAllViews();
               this.mainContainer.removeAllViews();
               this.smallContainer.addView(smallChild);
               this.mainContainer.addView(mainChild);
               this.mainContainer.setVisibility(View.GONE);
            }
         } else {
            Log.e(this.TAG, "changeScreen: not connected");
         }
      }

   }

   /**
    * On the first call, when changeScreen acts, it leaves the main container GONE, so the check
    * below sees it as not visible and re-adds mainSurface, showing it. After that, calls
    * alternate: a visible container loses mainSurface and turns INVISIBLE; otherwise it is
    * emptied, gets mainSurface back and turns VISIBLE.
    */
   public void toggleLocalPreview() {
      if (this.isFirstScreenChange) {
         this.changeScreen();
         this.isFirstScreenChange = false;
      }

      if (this.mainContainer.getVisibility() == View.VISIBLE) {
         this.mainContainer.removeView(this.mainSurface);
         this.mainContainer.setVisibility(View.INVISIBLE);
      } else {
         // Emptying first means mainSurface is always added to an empty container.
         this.mainContainer.removeAllViews();
         this.mainContainer.addView(this.mainSurface);
         this.mainContainer.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Called from onUserJoined on the engine thread. The three listeners are registered before
    * connect, so events that arrive right after the connection reach them. A malformed server URL
    * is only logged and leaves socketClient null.
    */
   public final void initSocketClient() {
      try {
         this.socketClient = IO.socket(this.app.devServerUrl);
         this.socketClient.on("connection", this.connectionListener);
         this.socketClient.on("message", this.messageListener);
         this.socketClient.on("disconnected", this.disconnectListener);
         this.socketClient.connect();
         Log.e(this.TAG, "initSocketClient");
      } catch (URISyntaxException e) {
         Log.e(this.TAG, "initSocketClient: " + e.getMessage());
         e.printStackTrace();
      }

   }

   /**
    * Joins the channel named by roomId with a null token and uid 0, using the engine from
    * initRtcEngine; the join is skipped if no engine was created. Any running waiting countdown is
    * stopped on join.
    */
   public void joinChannel() {
      Log.e(this.TAG, "joinChannel:roomId " + this.roomId + ", mLiveReqUserNo :" + this.app.liveReqUserNo);
      ChannelMediaOptions options = new ChannelMediaOptions();
      options.channelProfile = 0;
      options.clientRoleType = 1;
      if (this.rtcEngine != null) {
         this.rtcEngine.joinChannel((String)null, this.roomId, 0, options);
      }

      if (this.waitingTimer != null) {
         this.waitingTimer.cancel();
      }

   }

   /**
    * Sends the room, seconds used and finish type. On success the server's balance replaces the
    * local one: points for a payer, cash otherwise, each skipped when it is 0, and then saved. On
    * error the message is tried as a string resource name, falling back to a generic network error
    * text; sendCallOk and sendCallStart handle errors the same way.
    */
   public final void reportCallUsage(int useSeconds, int finishType) {
      this.app.getChatClient().finishMainCall(this, this.roomId, useSeconds, finishType, new ApiClient.ApiCallback() {
         @Override
         public void onSuccess(ApiClient.BaseResult result) {
            ApiClient.UserResult userResult = (ApiClient.UserResult)result;
            if (NewCallActivity.this.app.getUserInfo().userNo > 0) {
               if (userResult.user.userGender.equalsIgnoreCase(NewCallActivity.this.getString(StringIds.gender_payer))) {
                  int point = userResult.user.userPoint;
                  if (point != 0) {
                     NewCallActivity.this.app.getUserInfo().userPoint = point;
                  }
               } else {
                  int cash = userResult.user.userCash;
                  if (cash != 0) {
                     NewCallActivity.this.app.getUserInfo().userCash = cash;
                  }
               }

               NewCallActivity.this.app.getUserInfo().saveUserInfo(NewCallActivity.this);
            }

         }

         @Override
         public void onError(int code, String message) {
            int identifier = NewCallActivity.this.getResources().getIdentifier(message, "string", NewCallActivity.this.getPackageName());
            AppUtils.showToast(NewCallActivity.this, NewCallActivity.this.getString(identifier != 0 ? identifier : StringIds.net_result_error));
         }
      });
   }

   /**
    * Receiver's confirmation to the server; the other user's number comes from the app's
    * liveReqUserNo, not from the intent.
    */
   public final void sendCallOk() {
      this.app.getChatClient().callOk(this, this.roomId, this.app.liveReqUserNo, new ApiClient.ApiCallback() {
         @Override
         public void onSuccess(ApiClient.BaseResult result) {
            Log.e(NewCallActivity.this.TAG, "callOk() onSuccess");
         }

         @Override
         public void onError(int code, String message) {
            int identifier = NewCallActivity.this.getResources().getIdentifier(message, "string", NewCallActivity.this.getPackageName());
            AppUtils.showToast(NewCallActivity.this, NewCallActivity.this.getString(identifier != 0 ? identifier : StringIds.net_result_error));
         }
      });
   }

   /**
    * Caller's start notice, sent after its join succeeds; success needs no action.
    */
   public final void sendCallStart() {
      this.app.getChatClient().callStart(this, this.roomId, new ApiClient.ApiCallback() {
         @Override
         public void onSuccess(ApiClient.BaseResult result) {
         }

         @Override
         public void onError(int code, String message) {
            int identifier = NewCallActivity.this.getResources().getIdentifier(message, "string", NewCallActivity.this.getPackageName());
            AppUtils.showToast(NewCallActivity.this, NewCallActivity.this.getString(identifier != 0 ? identifier : StringIds.net_result_error));
         }
      });
   }

   /**
    * Maps finish types to toasts: 4 socket lost, 11 partner left, 42 partner never joined, 2 time
    * over. Other types, such as 1, 3 or 32, show nothing.
    */
   public final void showDisconnectMessage(int finishType) {
      if (finishType == 4) {
         if (!this.isCallEnded) {
            AppUtils.showCenteredToast(this.getApplicationContext(), this.getString(StringIds.msg_socket_disconnected));
         }
      } else if (finishType == 11) {
         AppUtils.showCenteredToast(this.appContext, this.getString(StringIds.msg_partner_left));
      } else if (finishType == 42) {
         AppUtils.showCenteredToast(this.appContext, this.getString(StringIds.msg_partner_not_joined));
      } else if (finishType == 2) {
         AppUtils.showCenteredToast(this.appContext, this.getString(StringIds.msg_call_time_over));
      }

   }

   /**
    * Runs on a background thread started in onDestroy, after the channel has been left.
    */
   public final void destroyEngine() {
      RtcEngine.destroy();
      this.rtcEngine = null;
   }

   /**
    * Runs finishDelayMs after onStart and closes the screen only if no partner ever joined, for
    * example a caller still waiting twenty seconds later.
    */
   public final void finishIfNotConnected() {
      if (!this.isCallConnected && this.appContext != null) {
         this.finish();
      }

   }

   /**
    * Shows the end-call button that onCreate hid for the caller.
    */
   public final void showPartnerInfo() {
      this.partnerNameText.setText(this.partnerNickname);
      this.endCallButton.setVisibility(View.VISIBLE);
   }

   /**
    * Finish type 42, which showDisconnectMessage pairs with the partner-not-joined toast.
    */
   public void onPartnerNotAnswered() {
      if (this.quitCount == 0) {
         ++this.quitCount;
         this.finishCall(42, this.elapsedSeconds);
      }

   }

   /**
    * Emits the code through socketClient, which initSocketClient creates only once the partner has
    * joined.
    */
   public void sendEmoticon(String emoticonCode) {
      Object[] payload = new Object[1];
      JSONObject message = new JSONObject();
      payload[0] = message;

      try {
         message.put("imoticonNum", emoticonCode);
         Log.e(this.TAG, "sendEmoticon: " + emoticonCode);
         this.socketClient.emit("imoticonMessage", payload);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Enables or disables every call control except end call, preview toggle, hang-up, cancel and
    * the touch area.
    */
   public final void setControlsClickable(boolean enabled) {
      this.bookmarkButton.setClickable(enabled);
      this.cameraSwitchButton.setClickable(enabled);
      this.muteButton.setClickable(enabled);
      this.likeButton.setClickable(enabled);
      this.menuButton.setClickable(enabled);
      this.mainContainer.setClickable(enabled);
      this.giftButton.setClickable(enabled);
      this.storeButton.setClickable(enabled);
   }

   /**
    * The index must fall inside the emoticon array that onResume loads. A hide thread still
    * sleeping from the last emoticon is interrupted, which skips its hide, so it cannot clear this
    * one early; a fresh thread hides this emoticon two seconds later.
    */
   public void showEmoticonById(int emoticonId) {
      if (this.iconArray == null || emoticonId < 0 || emoticonId >= this.iconArray.length()) {
         Log.e(this.TAG, "showEmoticonById: emoticon out of range " + emoticonId);
         return;
      }

      this.emoticonImage.setVisibility(View.VISIBLE);
      this.emoticonImage.setImageResource(this.iconArray.getResourceId(emoticonId, -1));
      Thread.State state = this.emoticonHideThread.getState();
      if (state == Thread.State.RUNNABLE || state == Thread.State.TIMED_WAITING) {
         this.emoticonHideThread.interrupt();
      }

      this.emoticonHideThread = new EmoticonHideThread();
      this.emoticonHideThread.start();
   }

   /**
    * Caller only. Fills the partner card from intent extras (age defaults to 20) and creates
    * waitingTimer, which onCreate starts right after. A payer also sees how many whole minutes its
    * points buy: myPoint 900 with pointPerMinute 300 shows 3.
    */
   public final void setupPartnerInfo(Intent intent) {
      this.waitingAnim.playAnimation();
      this.callGroup.setVisibility(View.VISIBLE);
      String partnerImage = intent.getStringExtra("partnerImage");
      this.partnerAge = intent.getIntExtra("partnerAge", 20);
      this.nicknameText.setText(this.partnerNickname);
      this.ageText.setText(String.valueOf(this.partnerAge));
      String partnerGender;
      if (this.myGender.equals(this.getString(StringIds.gender_payer))) {
         partnerGender = this.getString(StringIds.gender_earner);
         int maxMinutes = this.myPoint / this.pointPerMinute;
         this.maxCallInfoText.setVisibility(View.VISIBLE);
         String info = "최대 " + maxMinutes + "분 영상통화 가능";
         this.maxCallInfoText.setText(info);
         this.profileAnim.setAnimation(ResourceIdsSmall.max_call_info);
         this.profileAnim.playAnimation();
         this.genderIconView.setImageResource(DrawableRes.icon_gender_earner);
      } else {
         partnerGender = this.getString(StringIds.gender_payer);
         this.genderIconView.setImageResource(DrawableRes.icon_gender_payer);
      }

      // "NONE" means no uploaded picture, so a generated thumbnail URL is loaded. Otherwise the
      // extra is parsed as a JSON array and its "ori" image is loaded over a gender thumbnail
      // placeholder; malformed JSON is only logged and leaves the image unset.
      if (partnerImage.equalsIgnoreCase("NONE")) {
         String thumbUrl = AppUtils.buildRandomThumbUrl(this, this.partnerNo, partnerGender, "basic_profile_thumnail");
         Glide.with(this.getApplicationContext()).load(thumbUrl).into(this.profileImage);
      } else {
         try {
            int thumbResId = AppUtils.getThumbnailResId(partnerGender, "basic_profile_thumnail");
            ((RequestBuilder)Glide.with(this.getApplicationContext()).load(AppUtils.findImageUrl(new JSONArray(partnerImage), "ori")).placeholder(thumbResId)).into(this.profileImage);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      // Android's CountDownTimer ticks once right after start, so waitingSeconds is 20 on that
      // first tick and 2 about eighteen seconds later. That tick shows the no-answer toast, marks
      // the timeout and cancels the call with reason 6, well before the 25-second total runs out.
      this.waitingTimer = new CountDownTimer(25000L, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
            Log.e(NewCallActivity.this.TAG, "onTick 확인 waiting Seconds " + NewCallActivity.this.waitingSeconds);
            if (NewCallActivity.this.waitingSeconds == 2) {
               AppUtils.showToast(NewCallActivity.this, NewCallActivity.this.getString(StringIds.msg_no_answer));
               NewCallActivity.this.isWaitingTimedOut = true;
               NewCallActivity.this.leaveCall(6);
            }

            --NewCallActivity.this.waitingSeconds;
         }

         @Override
         public void onFinish() {
         }
      };
   }

   /**
    * Creates the engine with this screen's event handler and enables video before any preview view
    * is set up. Any exception, including engine creation, is only logged and can leave rtcEngine
    * null.
    */
   public final void initRtcEngine() {
      try {
         RtcEngineConfig config = new RtcEngineConfig();
         config.mContext = this.getBaseContext();
         config.mAppId = this.getString(StringIds.agora_app_id);
         config.mEventHandler = this.rtcEventHandler;
         this.rtcEngine = RtcEngine.create(config);
         this.rtcEngine.enableVideo();
         // A receiver who is not the earner previews itself in the main container. Callers and
         // earners preview in the small container, and an earner also gets a second SurfaceView
         // parked in the hidden main container.
         if (!this.isSender && !this.myGender.equals(this.getString(StringIds.gender_earner))) {
            Log.e(this.TAG, "기존 방에 입장한 사람인 경우");
            this.mainSurface = new SurfaceView(this.getBaseContext());
            this.mainSurface.setZOrderMediaOverlay(true);
            this.mainContainer.setVisibility(View.VISIBLE);
            this.mainContainer.addView(this.mainSurface);
            this.rtcEngine.setupLocalVideo(new VideoCanvas(this.mainSurface, 1, 0));
         } else {
            Log.e(this.TAG, "발신자의 경우");
            this.smallSurface = new SurfaceView(this.getBaseContext());
            this.smallSurface.setZOrderMediaOverlay(true);
            this.smallContainer.addView(this.smallSurface);
            this.rtcEngine.setupLocalVideo(new VideoCanvas(this.smallSurface, 1, 0));
            if (this.myGender.equals(this.getString(StringIds.gender_earner))) {
               this.mainSurface = new SurfaceView(this.getBaseContext());
               this.mainSurface.setZOrderMediaOverlay(false);
               this.mainContainer.setVisibility(View.INVISIBLE);
               this.mainContainer.addView(this.mainSurface);
            }
         }
      } catch (Exception e) {
         Log.e(this.TAG, "setUpLocalVideo Exception : " + e.getMessage());
         e.printStackTrace();
      }

   }

   /**
    * Marks the call connected even when callTimer is null. The Timer runs its task at once and
    * then every second on its own thread, and each run moves to the UI thread. Once endCall has
    * cancelled and nulled callTimer, this does nothing more.
    */
   public void startCallTimer() {
      this.isCallConnected = true;
      if (this.callTimer != null) {
         this.runOnUiThread(() -> {
            this.showPartnerInfo();
         });
         this.callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               Log.e(NewCallActivity.this.TAG, "확인 run: " + NewCallActivity.this.elapsedSeconds);
               NewCallActivity.this.runOnUiThread(() -> {
                  this.tick();
               });
            }

            public final void tick() {
               if (NewCallActivity.this.timerPanel.getVisibility() == View.GONE) {
                  NewCallActivity.this.timerPanel.setVisibility(View.VISIBLE);
               }

               // An earner accrues earnings; every other gender is treated as the payer side and
               // checked against the time limit.
               if (NewCallActivity.this.getString(StringIds.gender_earner).equals(NewCallActivity.this.app.getUserInfo().userGender)) {
                  // The first ten seconds earn nothing; from second 10 on, the total covers all
                  // elapsed seconds, so with cashPerSecond 2 it jumps from 0 to 20.
                  if (NewCallActivity.this.elapsedSeconds >= 10) {
                     NewCallActivity.this.accumulatedCost = NewCallActivity.this.elapsedSeconds * NewCallActivity.this.cashPerSecond;
                  } else {
                     NewCallActivity.this.accumulatedCost = 0;
                  }

                  NewCallActivity.this.infoPanel.setVisibility(View.VISIBLE);
                  int seconds = NewCallActivity.this.elapsedSeconds;
                  // The label refreshes at second 11 and then every fifth second from 15: with
                  // cashPerSecond 2 it shows 22 at 11, then 30 at 15.
                  if (seconds == 11 || (seconds >= 11 && seconds % 5 == 0)) {
                     NewCallActivity.this.costText.setText(AppUtils.formatNumberWithCommas(NewCallActivity.this.accumulatedCost));
                  }
               } else {
                  int maxSeconds = NewCallActivity.this.maxCallSeconds;
                  // With maxCallSeconds 180, the tick that reads 180 ends the call with finish
                  // type 2, about three minutes in; a limit of 0 never ends it.
                  if (maxSeconds != 0 && maxSeconds == NewCallActivity.this.elapsedSeconds) {
                     NewCallActivity.this.callStatus = 2;
                     if (NewCallActivity.this.quitCount == 0) {
                        ++NewCallActivity.this.quitCount;
                        NewCallActivity.this.finishCall(NewCallActivity.this.callStatus, NewCallActivity.this.elapsedSeconds);
                     }
                  }
               }

               // The label reads the count before the increment, so the first tick displays 0.
               NewCallActivity.this.elapsedTimeText.setText(AppUtils.formatDuration(NewCallActivity.this.elapsedSeconds));
               ++NewCallActivity.this.elapsedSeconds;
            }
         }, 0L, 1000L);
      }

   }

   /**
    * The catch also absorbs the case of no waitingTimer, as on the receiving side or after an
    * earlier call nulled it.
    */
   public final void cancelWaitingTimer() {
      this.isWaitingTimerWorking = false;

      try {
         this.waitingTimer.cancel();
      } catch (Exception e) {
      }

      this.waitingTimer = null;
   }

   /**
    * While the caller is still waiting, it cancels through leaveCall unless a timeout, back press
    * or cancel tap already did. Otherwise it ends with finish type 3 if no exit path has run. It
    * runs from onDestroy and from the onStop timer, so a screen closed by finishIfNotConnected or
    * update while quitCount is 0 still reports type 3.
    */
   public final void endCall() {
      CallWaitingFragment.lastPartnerName = "";
      if (this.isWaitingTimerWorking) {
         if (!this.isWaitingTimedOut && !this.isBackPressedQuit && !this.isCancelPressed) {
            this.leaveCall(0);
         }

         this.isWaitingTimerWorking = false;
      } else if (this.quitCount == 0) {
         ++this.quitCount;
         this.finishCall(3, this.elapsedSeconds);
      }

      this.app.isCallIdle = true;
      if (this.callTimer != null) {
         this.callTimer.cancel();
         this.callTimer = null;
      }

      this.cancelWaitingTimer();
   }

   @Override
   public void onBackPressed() {
      // Back first closes overlays in a fixed order: emoticon picker, dialog, live info, then the
      // gift popup along with its dim. Only when none is shown does it count presses toward
      // leaving.
      Application application = this.app;
      boolean isShown = application.isFragmentShown(this, application.sendImoticonTag);
      if (isShown) {
         application = this.app;
         application.popFragmentTo(this, application.sendImoticonTag, AnimRes.remove_enter, AnimRes.remove_exit);
      } else {
         application = this.app;
         isShown = application.isFragmentShown(this, application.dialogFragmentTag);
         if (isShown) {
            application = this.app;
            application.popFragmentTo(this, application.dialogFragmentTag, AnimRes.remove_enter, AnimRes.remove_exit);
         } else {
            application = this.app;
            isShown = application.isFragmentShown(this, application.popupLiveInfoTag);
            if (isShown) {
               application = this.app;
               application.popFragmentTo(this, application.popupLiveInfoTag, AnimRes.remove_enter, AnimRes.remove_exit);
            } else {
               application = this.app;
               isShown = application.isFragmentShown(this, application.popupPointSelectTag);
               if (!isShown) {
                  ++this.backPressCount;
                  long currentTimeMillis = System.currentTimeMillis();
                  if (this.backPressCount == 1) {
                     this.lastBackPressTime = System.currentTimeMillis();
                     // The first press shows the press-again toast and starts the two-second
                     // reset.
                     AppUtils.showToast(this, this.getString(StringIds.msg_back_again));
                     (new Thread(() -> {
                        this.resetBackPressCount();
                     })).start();
                  } else if (this.backPressCount == 2 && currentTimeMillis - this.lastBackPressTime <= 2000L) {
                     // A second press within two seconds leaves: a waiting caller cancels through
                     // leaveCall, any other call ends with finish type 32.
                     Log.e(this.TAG, "onBackPressed:isWaitingTimerWorking " + this.isWaitingTimerWorking);
                     if (this.isWaitingTimerWorking) {
                        this.isBackPressedQuit = true;
                        this.leaveCall(0);
                     } else if (this.quitCount == 0) {
                        ++this.quitCount;
                        this.finishCall(32, this.elapsedSeconds);
                     }
                  }
               } else {
                  this.hideDim();
                  application = this.app;
                  application.popFragmentTo(this, application.popupPointSelectTag, AnimRes.remove_enter, AnimRes.remove_exit);
               }
            }
         }
      }
   }

   @Override
   public void onClick(View view) {
      // Every tap is ignored while the gift popup is open.
      if (!this.isCallBlocked()) {
         int id = view.getId();
         if (id == ResourceIdsMain.bookmark_button) {
            // Bookmark and like go to the server for partnerNo; onClick already runs on the UI
            // thread, so these runnables run at once.
            this.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  NewCallActivity.this.app.getChatClient().bookMarkUser(NewCallActivity.this, NewCallActivity.this.partnerNo);
               }
            });
         } else if (id == ResourceIdsMain.like_button) {
            this.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  NewCallActivity.this.app.getChatClient().likeUser(NewCallActivity.this, NewCallActivity.this.partnerNo);
               }
            });
         } else if (id == ResourceIdsMain.camera_switch_button) {
            this.rtcEngine.switchCamera();
         } else if (id == ResourceIdsMain.mute_button) {
            // Mute state flips before the engine call, and the icon shows the new state.
            this.isMuted = !this.isMuted;
            this.rtcEngine.muteLocalAudioStream(this.isMuted);
            if (!this.isMuted) {
               this.muteButton.setImageResource(DrawableRes.icon_call_mic);
            } else {
               this.muteButton.setImageResource(DrawableRes.icon_call_mic_mute);
            }
         } else if (id != ResourceIdsMain.hangup_button && id != ResourceIdsMain.cancel_button) {
            if (id == ResourceIdsMain.end_call_button) {
               // Finish type 1, shown with no toast; setting isCallEnded keeps a later socket
               // disconnect from showing its toast.
               this.callStatus = 1;
               if (this.quitCount == 0) {
                  ++this.quitCount;
                  this.isCallEnded = true;
                  this.finishCall(1, this.elapsedSeconds);
               }
            } else if (id == ResourceIdsMain.preview_toggle) {
               // The icon is chosen from the state before the flip, then the preview toggles.
               if (this.app.newCallActivity != null) {
                  if (this.isPreviewVisible) {
                     this.previewToggleView.setImageResource(DrawableRes.icon_call_small_screen);
                  } else {
                     this.previewToggleView.setImageResource(DrawableRes.icon_call_full_screen);
                  }

                  this.isPreviewVisible = !this.isPreviewVisible;
                  this.toggleLocalPreview();
               }
            } else if (id == ResourceIdsMain.menu_button) {
               // Opens or closes the emoticon picker in the avatar container, aiming it at the
               // app's liveReqUserNo and this room.
               Application application = this.app;
               boolean isShown = application.isFragmentShown(this, application.sendImoticonTag);
               if (isShown) {
                  application = this.app;
                  application.popFragmentTo(this, application.sendImoticonTag, AnimRes.remove_enter, AnimRes.remove_exit);
               } else {
                  application = this.app;
                  application.targetUserNo = application.liveReqUserNo;
                  application.targetRoomId = application.newCallActivity.roomId;
                  application.replaceFragment(this, new AvatarPickerFragment().newInstance(), this.app.sendImoticonTag, ResourceIdsMain.avatar_container, AnimRes.add_enter, AnimRes.add_exit);
               }
            } else if (id == ResourceIdsMain.gift_button) {
               // Opens or closes the gift popup over the call, aimed at partnerNo and roomId;
               // while it is open, isCallBlocked makes every other tap ignored.
               Application application = this.app;
               boolean isShown = application.isFragmentShown(this, application.popupPointSelectTag);
               if (isShown) {
                  this.hideDim();
                  application = this.app;
                  application.popFragmentTo(this, application.popupPointSelectTag, AnimRes.remove_enter, AnimRes.remove_exit);
               } else {
                  application = this.app;
                  application.targetUserNo = this.partnerNo;
                  application.targetRoomId = this.roomId;
                  application.replaceFragment(this, new GiftFragment().newInstance(), this.app.popupPointSelectTag, ResourceIdsMain.overlay_frame, AnimRes.add_enter, AnimRes.add_exit);
               }
            } else if (id == ResourceIdsMain.store_button) {
               // Opens or closes the item store in the overlay frame, with the same toggle pattern
               // as gifts.
               Application application = this.app;
               boolean isShown = application.isFragmentShown(this, application.popupChargeItemSelectTag);
               if (isShown) {
                  this.hideDim();
                  application = this.app;
                  application.popFragmentTo(this, application.popupChargeItemSelectTag, AnimRes.remove_enter, AnimRes.remove_exit);
               } else {
                  this.app.replaceFragment(this, new StoreFragment(), this.app.popupChargeItemSelectTag, ResourceIdsMain.overlay_frame, AnimRes.add_enter, AnimRes.add_exit);
               }
            } else if (id == ResourceIdsMain.touch_area) {
               Application application = this.app;
               boolean isAvatarShown = application.isFragmentShown(this, application.sendImoticonTag);
               if (isAvatarShown) {
                  application = this.app;
                  application.popFragmentTo(this, application.sendImoticonTag, AnimRes.remove_enter, AnimRes.remove_exit);
               } else {
                  application = this.app;
                  boolean isGiftShown = application.isFragmentShown(this, application.popupPointSelectTag);
                  if (isGiftShown) {
                     application = this.app;
                     application.popFragmentTo(this, application.popupPointSelectTag, AnimRes.remove_enter, AnimRes.remove_exit);
                  }
               }
            } else if (id == ResourceIdsMain.main_container) {
               // Tapping the main video trades the two containers' views.
               this.swapVideoViews();
            }
         } else {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
               return;
            }

            this.lastClickTime = SystemClock.elapsedRealtime();
            Log.e(this.TAG, "onClick: isWaitingTimerWorking " + this.isWaitingTimerWorking);
            // Both buttons act only while the caller waits; once the call has connected they do
            // nothing.
            if (this.isWaitingTimerWorking) {
               this.isCancelPressed = true;
               this.leaveCall(0);
            }
         }

      }
   }

   /**
    * The order here matters: rates and identity come first, views need myGender, the engine needs
    * the views, and the caller's countdown needs setupPartnerInfo to have created waitingTimer.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.pointPerSecond = this.app.getUserInfo().pointPerSecond;
      // Per-minute cost comes from the per-second rate: pointPerSecond 5 gives 300.
      this.pointPerMinute = this.pointPerSecond * 60;
      this.cashPerSecond = this.app.getUserInfo().cashPerSecond;
      // Registers this screen with the app so fragments can reach roomId and the preview toggle
      // can run; onDestroy clears it.
      this.app.newCallActivity = this;
      this.isDisconnected = false;
      this.appContext = this;
      // FLAG_SECURE keeps the call out of screenshots and recordings.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      // Window features must be requested before setContentView, or Android throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // keep screen on, fullscreen, show when locked, turn screen on
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
      this.setContentView(ResourceIdsAlt.activity_new_call);
      this.initBase();
      UserInfo user = this.app.getUserInfo();
      if (this.app.getUserInfo().userNo > 0) {
         String nickName = user.userNickName;
         this.myName = nickName;
         this.myGender = user.userGender;
         this.myAccountKey = user.userId;
         this.myPoint = user.userPoint;
         // An empty nickname is replaced so the socket join always sends a name.
         if (TextUtils.isEmpty(nickName)) {
            this.myName = "empty";
         }
      }

      this.initViews();
      // Initial call status; tick and the end-call button overwrite it.
      this.callStatus = 3;
      Intent intent = this.getIntent();
      this.partnerNo = intent.getIntExtra("partnerNo", -1);
      this.roomId = intent.getStringExtra("roomId");
      this.isSender = intent.getBooleanExtra("isSender", false);
      this.partnerNickname = intent.getStringExtra("partnerNickName");
      this.isLiveOpener = intent.getBooleanExtra("LIVE_OPENNER", false);
      this.isRandomCall = intent.getBooleanExtra("isRandomCall", false);
      // An callNotificationId of -1 means no pending call notification.
      if (this.app.callNotificationId >= 0) {
         NotificationManagerCompat.from(this).cancel(this.app.callNotificationId);
         this.app.stopRingtone();
         this.app.callNotificationId = -1;
      }

      // The engine and local preview must exist before joinChannel; only the receiver joins here.
      this.initRtcEngine();
      if (!this.isSender) {
         this.joinChannel();
      }

      // The caller starts with controls disabled and the end button hidden, shows the partner
      // card, and runs the no-answer countdown until the partner answers.
      if (this.isSender) {
         this.setControlsClickable(false);
         this.endCallButton.setVisibility(View.GONE);
         this.setupPartnerInfo(intent);
         this.isWaitingTimerWorking = true;
         this.waitingTimer.start();
      } else {
         this.maxCallInfoText.setVisibility(View.GONE);
         this.callGroup.setVisibility(View.GONE);
      }

   }

   /**
    * Leaves the channel, runs endCall to report or cancel, stops every timer, clears the app's
    * reference, and then destroys the engine on a background thread.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      NetworkMonitor.getInstance().deleteObserver(this);
      // Null when initRtcEngine failed to create the engine.
      if (this.rtcEngine != null) {
         this.rtcEngine.stopPreview();
         this.rtcEngine.leaveChannel();
      }
      // endCall may run finishCall or leaveCall here, whose own engine teardown is null-guarded.
      this.endCall();
      if (this.stopTimer != null) {
         this.stopTimer.cancel();
      }

      if (this.waitingTimer != null) {
         this.waitingTimer.cancel();
      }

      if (this.callTimer != null) {
         this.callTimer.cancel();
      }

      if (this.presentTimer != null) {
         this.presentTimer.cancel();
      }

      Application application = this.app;
      application.isCallIdle = true;
      // Clearing the reference stops the preview toggle, which checks app.newCallActivity, from
      // acting on a destroyed screen.
      application.newCallActivity = null;
      (new Thread(() -> {
         this.destroyEngine();
      })).start();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Each resume re-registers the network receiver, cancels a pending onStop timer, recomputes the
    * payer limit from current points, and reloads the emoticon array.
    */
   @Override
   public void onResume() {
      super.onResume();
      this.registerNetworkReceiver();
      this.app.isCallIdle = false;
      if (this.stopTimer != null) {
         this.stopTimer.cancel();
      }

      // Default limit of 60 seconds, replaced for a payer by updateMaxCallTime; an earner instead
      // gets the preview toggle.
      this.maxCallSeconds = 60;
      if (this.app.getUserInfo().userNo > 0) {
         if (this.app.getUserInfo().userGender.equals(this.getString(StringIds.gender_payer))) {
            this.updateMaxCallTime();
         } else {
            this.previewToggleView.setVisibility(View.VISIBLE);
         }
      }

      this.emoticonHideThread = new EmoticonHideThread();
      // The old TypedArray is recycled before a new one is obtained, so each resume holds one
      // array.
      if (this.iconArray != null) {
         this.iconArray.recycle();
      }
      this.iconArray = this.getResources().obtainTypedArray(ArrayRes.emoticons);
   }

   @Override
   public void onStart() {
      // Each start posts its own finishIfNotConnected check, which runs finishDelayMs later.
      super.onStart();
      (new Handler()).postDelayed(() -> {
         this.finishIfNotConnected();
      }, this.finishDelayMs);
      // From here until onDestroy, any NetworkMonitor notification reaches update(), which closes
      // the screen whatever arg holds.
      NetworkMonitor.getInstance().addObserver(this);
   }

   /**
    * Unregisters the receiver registered in onResume. Unless onResume cancels it, the timer ends
    * the call five seconds after the screen stops being visible.
    */
   @Override
   public void onStop() {
      if (this.networkReceiver != null) {
         this.unregisterReceiver(this.networkReceiver);
      }

      this.stopTimer = new CountDownTimer(5000L, 1000L) {
         @Override
         public void onTick(long millisUntilFinished) {
         }

         @Override
         public void onFinish() {
            NewCallActivity.this.endCall();
         }
      };
      this.stopTimer.start();
      super.onStop();
   }

   /**
    * Stores and saves the new point balance, then recomputes the payer's maximum call time from
    * it.
    */
   public void setMaxCallTime(int point) {
      this.app.getUserInfo().userPoint = point;
      this.app.getUserInfo().saveUserInfo(this);
      this.updateMaxCallTime();
   }

   /**
    * Cancels the call with the server for this room and call kind, then leaves the channel,
    * destroys the engine and closes the screen, with no usage report. Raising quitCount makes the
    * later finishCall paths back off.
    */
   public void leaveCall(int cancelReason) {
      this.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            NewCallActivity.this.app.getChatClient().cancelCallForRoom(NewCallActivity.this, cancelReason, NewCallActivity.this.roomId, NewCallActivity.this.app.videoCallKind);
         }
      });
      ++this.quitCount;
      if (this.rtcEngine != null) {
         this.rtcEngine.leaveChannel();
         RtcEngine.destroy();
      }

      this.finish();
   }

   /**
    * Any notification from NetworkMonitor closes the screen; observable and arg are ignored.
    */
   @Override
   public void update(Observable observable, Object arg) {
      this.finish();
   }

   /**
    * One-shot thread that hides the emoticon image two seconds after it starts, unless it is
    * interrupted first.
    */
   public class EmoticonHideThread extends Thread {
      public final void hideEmoticon() {
         NewCallActivity.this.emoticonImage.setVisibility(View.GONE);
      }

      @Override
      public void run() {
         try {
            Thread.sleep(2000L);
            // View changes must run on the main thread, so the hide is posted through the
            // activity's handler.
            NewCallActivity.this.handler.post(() -> {
               this.hideEmoticon();
            });
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Started by the receiver when its join succeeds; waits eight seconds and then ends the call if
    * no partner video stats have arrived.
    */
   public class PartnerWaitThread extends Thread {
      @Override
      public void run() {
         try {
            Log.e(NewCallActivity.this.TAG, "run:5초 쉼 스레드 시작 ");
            Thread.sleep(8000L);
            Log.e(NewCallActivity.this.TAG, "run:CHECK isPartnerConnected " + NewCallActivity.this.isPartnerConnected);
            if (!NewCallActivity.this.isPartnerConnected) {
               Log.e(NewCallActivity.this.TAG, "run: 상대 안들어옴");
               // Checked on the UI thread, with the other exit paths' quitCount checks.
               NewCallActivity.this.runOnUiThread(NewCallActivity.this::onPartnerNotAnswered);
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         Log.e(NewCallActivity.this.TAG, "run: 스레드 종료할 예정");
      }
   }
}
