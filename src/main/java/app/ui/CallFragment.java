/*
 * Runs one voice call prompt, either for a call this user placed or for one coming in, as chosen
 * by the arguments set in newInstance. onResume starts the ring for incoming calls, fills in the
 * partner's name and avatar, and starts a one-second countdown that reads and rewrites the number
 * shown in countdownText; at zero it cancels the call with code 3 and leaves the screen. The
 * cancel and hangup buttons cancel the call with code 0 for a placed call or 1 for an incoming
 * one. The confirm button stops the ring and, for a male user, checks points on the server before
 * startCall, which pops this screen, stores the room, partner and acceptance flag on app, and asks
 * mainActivity to open the room.
 */
package app.ui;

import app.util.ApiClient;
import app.util.AppUtils;

import app.model.UserInfo;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.ResourceIdsSmall;
import app.resources2.StringIds;

import android.animation.Animator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import kr.belvilor.FCMService;
import kr.belvilor.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * True when this user placed the call; it decides which buttons show, whether the ring plays,
     * the cancel code (0 or 1), and whether a no-answer alert appears at timeout.
     */
    public boolean outgoing;
    /**
     * Starts false and is set only on the confirm path, so a cancelled or timed-out call never
     * writes true into app.pendingOpener.
     */
    public boolean callAccepted = false;
    public String roomId;
    public UserInfo partnerInfo;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView messageText;
    public TextView countdownText;
    public LinearLayout incomingLayout;
    public Button cancelButton;
    public Button hangupButton;
    public Button confirmButton;
    /**
     * Written by each timer tick with the value just computed, so after the last tick it holds 0
     * or less.
     */
    public int remainingSeconds;
    /**
     * Created anew in onResume; cancelled on any button tap, when the countdown reaches zero, and
     * in onDestroyView.
     */
    public Timer timeoutTimer;
    /**
     * Created in onCreateView; onResume starts it, and stopRingtone releases it and sets it to
     * null, so a later resume cannot restart it.
     */
    public MediaPlayer ringtonePlayer;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =  inflater.inflate(ResourceIdsAlt.rtc_call, container, false);
        app.isCallIdle = true;

        // The keys must match those written in newInstance; with no arguments set, getArguments()
        // returns null and this line throws.
        outgoing = getArguments().getBoolean("sentFlag");
        roomId = getArguments().getString("roomId");
        partnerInfo = (UserInfo) getArguments().getSerializable("partnerInfo");

        avatarImage = v.findViewById(ResourceIdsMain.imageView5);
        nameText = v.findViewById(ResourceIdsMain.personTextView);
        messageText = v.findViewById(ResourceIdsMain.messageTextView);
        countdownText = v.findViewById(ResourceIdsMain.textView11);
        incomingLayout = v.findViewById(ResourceIdsMain.call_ok_layout);
        cancelButton = v.findViewById(ResourceIdsMain.callcancelButton);
        hangupButton = v.findViewById(ResourceIdsMain.callOverButton);
        confirmButton = v.findViewById(ResourceIdsMain.callOkButton);



        avatarImage.setClipToOutline(true);


        cancelButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        app.setPendingUser(partnerInfo);

        // MediaPlayer.create returns null when the player cannot be built, which is why each later
        // use checks for null.
        ringtonePlayer = MediaPlayer.create(getActivity(), ResourceIdsSmall.ring);

        return v;
    }
    /**
     * Builds a new fragment whose arguments hold the three values onCreateView reads back under
     * the same keys.
     */
    public CallFragment newInstance(boolean isOutgoing, String sRoomId, UserInfo userInfo) {
        CallFragment callFragment = new CallFragment();
        Bundle args = new Bundle();
        args.putBoolean("sentFlag", isOutgoing);
        args.putString("roomId", sRoomId);
        args.putSerializable("partnerInfo", userInfo);
        callFragment.setArguments(args);
        return callFragment;
    }

    @Override
    public void onClick(View v) {
        Log.e(logTag, "onClick");
        int id = v.getId();
        // Cancel and hangup share one path. The code sent is 0 for a call this user placed and 1
        // for an incoming call; the timeout path sends 3.
        if (id == ResourceIdsMain.callcancelButton || id == ResourceIdsMain.callOverButton)      //통화 취소
        {
            if (timeoutTimer != null)
            {
                Log.e(logTag, "onClick: 취소");
                timeoutTimer.cancel();
            }
            FCMService.cancelVibration();

            app.getChatClient().cancelCallForRoom(requireActivity(), outgoing ? 0 : 1, roomId, app.voiceCallKind);
        }
        else if (id == ResourceIdsMain.callOkButton)      //통화 승락
        {
            if (timeoutTimer != null)
            {
                Log.e(logTag, "onClick: callOk");
                timeoutTimer.cancel();
            }
            stopRingtone();
            FCMService.cancelVibration();

            // Set before startCall, so connectToRoom copies true into app.pendingOpener.
            callAccepted = true;
            // Only when the user's own gender string equals the localized male string does
            // acceptance wait on a server point check; any other value goes straight to startCall.
            if (getString(StringIds.gender_male).equals(app.getUserInfo().userGender))
            {
                Log.d(logTag, "onClick:mApp.MY_POINT_CHK_VIEWTYPE_CALL_POPUP ");
                checkPointsBeforeCall(app.modeTriple);
            }
            else
            {
                startCall();
            }
        }
    }

    /**
     * Fetches the user's current points asynchronously, then branches on actionMode: modeDefault
     * and modeTriple save the points and call startCall when there are enough, while modeSingle
     * and modeQuad call joinPendingRoom instead. A shortage shows an alert and does not connect.
     * This file passes only modeTriple.
     */
    private void checkPointsBeforeCall(int actionMode) {
        app.getChatClient().getUserPoint(requireActivity(), app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.PointInfoResult point = (ApiClient.PointInfoResult) result;
                Log.e(logTag, "getUserPoint");
                MainActivity mainActivity = app.mainActivity;
                if (mainActivity != null) {
                    mainActivity.hideLoading();
                }

                // Example: pointPerSecond 10 gives 600 required points. requiredVoicePoints is
                // the same product for voicePointPerSecond and appears only in message text.
                int requiredPoints = app.getUserInfo().pointPerSecond * 60;
                int requiredVoicePoints = app.getUserInfo().voicePointPerSecond * 60;
                // Example: userPoint 500 against requiredPoints 600 shows the shortage alert; with
                // 600 or more the call starts.
                if (actionMode == app.modeDefault) {
                    int currentPoints = point.userPoint;
                    if (currentPoints < requiredPoints) {
                        String message = String.format(getString(StringIds.point_lack_format), requiredPoints);
                        app.showAlertText(app.mainActivity, app.alertLackTag, message);
                    } else {
                        // The fetched points are copied only for a positive user number, but
                        // saveUserInfo runs either way.
                        if (app.getUserInfo().userNo > 0) {
                            app.getUserInfo().userPoint = point.userPoint;
                        }
                        app.getUserInfo().saveUserInfo(requireActivity());
                        startCall();
                    }
                } else if (actionMode == app.modeSingle) {
                    int currentPoints = point.userPoint;

                    // Here a shortage blocks only when the gender reported by the server matches
                    // the male string, compared without regard to case.
                    if (currentPoints < requiredPoints && point.gender.equalsIgnoreCase(getString(StringIds.gender_male))) {
                        String message = String.format(getString(StringIds.point_lack_format), requiredPoints);
                        app.showAlertText(app.mainActivity, app.alertLackTag, message);
                    } else {
                        app.mainActivity.joinPendingRoom();
                    }
                } else if (actionMode == app.modeTriple) {
                    int currentPoints = point.userPoint;
                    // The threshold here is app.minVoiceCallPoints, not requiredPoints.
                    // requiredVoicePoints only fills the message.
                    if (currentPoints < app.minVoiceCallPoints) {
                        String message = String.format(getString(StringIds.voice_point_lack_format), requiredVoicePoints);
                        app.showAlertText(app.mainActivity, app.alertLackTag, message);
                    } else {
                        if (app.getUserInfo().userNo > 0) {
                            app.getUserInfo().userPoint = point.userPoint;
                        }
                        app.getUserInfo().saveUserInfo(requireActivity());
                        startCall();
                    }
                } else if (actionMode == app.modeQuad) {
                    int currentPoints = point.userPoint;
                    // Same rule as modeSingle, but the threshold is app.minVoiceCallPoints and the
                    // message uses the voice rate.
                    if (currentPoints < app.minVoiceCallPoints && point.gender.equalsIgnoreCase(getString(StringIds.gender_male))) {
                        String message = String.format(getString(StringIds.voice_point_lack_format), requiredVoicePoints);
                        app.showAlertText(app.mainActivity, app.alertLackTag, message);
                    } else {
                        app.mainActivity.joinPendingRoom();
                    }
                } else {
                    Log.d(logTag, "onPostExecute:else");
                }
            }

            @Override
            public void onError(int resultCode, String resultMsg) {
                // resultMsg is looked up as the name of a string resource; getIdentifier returns 0
                // when no such name exists, and the generic network error text is shown instead.
                int resource = getActivity().getResources().getIdentifier(resultMsg, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getActivity().getString(resource != 0 ? resource : StringIds.net_result_error));
            }
        });

    }

    public void startCall() {
        connectToRoom(roomId);
    }

    private void connectToRoom(String sRoomId) {
        // When called on the UI thread, as from onClick, runOnUiThread runs leaveCallScreen at
        // once, so the screen is popped before the pending fields below are written.
        finishCallOnUiThread();

        app.pendingOpener = callAccepted;
        app.pendingRoomId = sRoomId;
        // partnerInfo must be non-null here.
        app.pendingReqUserNo = partnerInfo.userNo;
        app.mainActivity.openRoom(sRoomId, getString(StringIds.other_partner_left));
    }

    public final void finishCallOnUiThread() {
        requireActivity().runOnUiThread(this::leaveCallScreen);
    }

    /**
     * The host activity must be a BaseActivity or the cast throws. The back stack pops to the
     * voice call popup tag with the pop animations.
     */
    public final void leaveCallScreen() {
        ((BaseActivity) requireActivity()).hideDim();
        app.popFragmentTo(requireActivity(), app.popupVoiceCallTag, AnimIds.popEnterAnim, AnimIds.popExitAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The ring plays only for an incoming call in normal ringer mode; silent and vibrate modes
        // skip it.
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL && !outgoing && ringtonePlayer != null)
            ringtonePlayer.start();

        // Counts down once per second; at zero the call is cancelled
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        timeoutTimer = new Timer();
        // A new timer replaces the last one on every resume. The first tick comes after one
        // second, then one every second.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The countdown state lives only in the TextView text, which must parse as an
                // integer. Example: starting at "30", ticks show 29 down to 1, and the 30th tick
                // computes 0 and ends the call.
                final int tempSec = Integer.parseInt(countdownText.getText().toString()) - 1;
                // If the fragment is detached, the tick does nothing and remainingSeconds is left
                // unchanged.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (tempSec > 0) {
                            countdownText.setText("" + tempSec);
                        } else {
                            timeoutTimer.cancel();
                            // Code 3 marks the timeout, and it is sent for both directions.
                            app.getChatClient().cancelCallForRoom(getActivity(), 3, roomId, app.voiceCallKind);
                            finishCallFromTimer(CallFragment.this);
                            Log.e(logTag, "run: "+outgoing);

                            // The no-answer alert appears only for a call this user placed, and
                            // only if the chat message screen is not already shown.
                            if (!app.isFragmentShown(getActivity(), app.chattingMsgFragmentTag) && outgoing)
                                app.showAlertWithUser(getActivity(), app.alertChatMoveTag, getString(StringIds.call_no_answer), partnerInfo);
                        }
                    });
                    // This runs on the timer thread and may happen before the posted UI block has
                    // run.
                    remainingSeconds = tempSec;
                }
            }
        }, 1000, 1000);


        // Outgoing calls show only the cancel button; incoming calls show the accept and hangup
        // layout instead.
        if (outgoing) {
            messageText.setText(Html.fromHtml(getString(StringIds.call_outgoing_message)), TextView.BufferType.SPANNABLE);

            cancelButton.setVisibility(View.VISIBLE);
            incomingLayout.setVisibility(View.GONE);
        } else {
            messageText.setText(Html.fromHtml(getString(StringIds.call_incoming_message)), TextView.BufferType.SPANNABLE);

            cancelButton.setVisibility(View.GONE);
            incomingLayout.setVisibility(View.VISIBLE);
        }

        nameText.setText(partnerInfo.userNickName);

        String userImgs = partnerInfo.userImgs;
        // The fallback thumbnail URL is built from the partner's number and gender, and it is used
        // when no small image is found, when the load fails, or when userImgs is not valid JSON.
        String fallbackUrl = AppUtils.buildRandomThumbUrl(getActivity(), partnerInfo.userNo, partnerInfo.userGender, "basic_profile_thumnail");

        try {
            String imgUrl = AppUtils.findImageUrl(new JSONArray(userImgs), "small");
            // "NONE" is the value findImageUrl returns when the array has no usable small image.
            if (imgUrl.equals("NONE")) {
                imgUrl = fallbackUrl;
            }

            Glide.with(this)
                    .load(imgUrl)
                    .error(fallbackUrl)
                    .centerCrop()
                    .into(avatarImage);

        } catch (JSONException e) {
            e.printStackTrace();
            Glide.with(this)
                    .load(fallbackUrl)
                    .centerCrop()
                    .into(avatarImage);
        }

        // The partner record is saved again on every resume.
        partnerInfo.savePartnerInfo(getActivity());
    }

    /**
     * A static entry point for the timer task; it does the same as calling finishCallOnUiThread on
     * the fragment.
     */
    public static void finishCallFromTimer(CallFragment fragment) {
        fragment.finishCallOnUiThread();
    }


    @Override
    public void onDestroyView() {
        // The ring and timer are stopped here too, so leaving the screen by any route, such as a
        // back press, also ends the ring and the countdown.
        stopRingtone();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        app.isCallIdle = true;
        FCMService.cancelVibration();

        super.onDestroyView();
    }

    /**
     * Can be called more than once: after release the field is null, so a second call only sets it
     * to null again.
     */
    private void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
        }
        ringtonePlayer = null;
    }
}
